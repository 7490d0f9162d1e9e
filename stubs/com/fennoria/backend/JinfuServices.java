/*
 * Part of the stand-in backend (not the real service): the services of the marketplace (bank deposit products, insurance, trust, funds).
 */
package com.fennoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

final class JinfuServices implements PartServices {

    private static final int INSURANCE_PAGE_SIZE = 20;

    /** The catalog: funds (channel YFJJ) and insurance products with their types. */
    private final List<JsonObject> funds = new ArrayList<>();
    private final List<JsonObject> insuranceTypes = new ArrayList<>();
    private final List<JsonObject> insuranceProducts = new ArrayList<>();

    /** Per account (of whichever backend holds it): its insurance policies. */
    private final Map<StandInBackend.Account, List<JsonObject>> policies = new WeakHashMap<>();
    /** The accounts that have agreed to the trust product terms. */
    private final Set<StandInBackend.Account> trustAgreed = Collections.newSetFromMap(new WeakHashMap<>());

    JinfuServices() {
        funds.add(StandInBackend.obj("id", 9001, "name", "稳健现金宝", "productType", "XJQB", "channel", "YFJJ",
                "rateDesc", "七日年化", "desc", "1元起投", "deductDesc", "T+0赎回", "minRate", 0.0265, "area", "现金管理"));
        funds.add(StandInBackend.obj("id", 9002, "name", "中证500指数", "productType", "ZSJJ", "channel", "YFJJ",
                "rateDesc", "近一年涨幅", "desc", "10元起投", "deductDesc", "T+1确认", "minRate", 0.1234, "area", "指数基金"));
        funds.add(StandInBackend.obj("id", 9003, "name", "沪深300增强", "productType", "ZSJJ", "channel", "YFJJ",
                "rateDesc", "近一年涨幅", "desc", "10元起投", "deductDesc", "T+1确认", "minRate", 0.0876, "area", "指数基金"));
        insuranceTypes.add(StandInBackend.obj("name", "ACCIDENT", "desc", "意外险"));
        insuranceTypes.add(StandInBackend.obj("name", "HEALTH", "desc", "健康险"));
        insuranceTypes.add(StandInBackend.obj("name", "LIFE", "desc", "寿险"));
        insuranceProducts.add(insurance(8001, "ACCIDENT", "综合意外保障", "出行意外全年保障", "99元/年"));
        insuranceProducts.add(insurance(8002, "HEALTH", "百万医疗险", "住院医疗最高300万", "136元/年起"));
        insuranceProducts.add(insurance(8003, "HEALTH", "重疾保障计划", "100种重疾一次赔付", "520元/年起"));
        insuranceProducts.add(insurance(8004, "LIFE", "定期寿险", "身故全残保障至60岁", "300元/年起"));
    }

    private static JsonObject insurance(long id, String type, String name, String description, String price) {
        return StandInBackend.obj("id", id, "type", type, "name", name, "description", description, "priceDesc", price,
                "imageUrl", "/insurance/icon-" + id + ".png", "productUrl", "/insurance/product/" + id);
    }

    @Override
    public JsonObject call(StandInBackend b, String service, Map<String, String> p, StandInBackend.Account me) {
        switch (service) {
            // the marketplace product page's merge (ProductPageFragment)
            case "cms.config":
                return StandInBackend.ok(marketplaceCms());
            case "product.area.list":
                return StandInBackend.ok(productAreas());
            case "has.fintech.trust.product.tag":
                return StandInBackend.ok(new JsonPrimitive(me != null && trustAgreed.contains(me)));
            case "fintech.trust.product.tag.agree":
                if (me == null) {
                    return sessionExpired();
                }
                trustAgreed.add(me);
                return StandInBackend.ok(null);
            case "fund.product.list":
                return StandInBackend.ok(fundAreas(p.get("channel")));
            case "fintech.union.login":
                return me == null ? sessionExpired() : StandInBackend.ok(partnerLogin(me, p));
            case "insurance.product.list":
                return StandInBackend.ok(insuranceList(p));
            case "insurance.investment.list": {
                if (me == null) {
                    return sessionExpired();
                }
                JsonArray list = new JsonArray();
                for (JsonObject policy : policiesOf(me)) {
                    list.add(policy);
                }
                return StandInBackend.ok(StandInBackend.obj("insuranceInvestments", list));
            }
            case "insurance.investment.detail": {
                if (me == null) {
                    return sessionExpired();
                }
                JsonObject policy = policy(me, p.get("id"));
                return policy == null ? StandInBackend.error("insurance.policy.not.found", "保单不存在")
                        : StandInBackend.ok(StandInBackend.obj("detail", policyDetail(me, policy)));
            }
            case "insurance.policy.email.send": {
                if (me == null) {
                    return sessionExpired();
                }
                JsonObject policy = policy(me, p.get("id"));
                String email = p.get("email");
                if (policy == null) {
                    return StandInBackend.error("insurance.policy.not.found", "保单不存在");
                }
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return StandInBackend.error("insurance.email.invalid", "请输入正确的邮箱地址");
                }
                policy.addProperty("emailSentTo", email);
                StandInBackend.log("e-policy " + policy.get("policyNo").getAsString() + " sent to " + email);
                return StandInBackend.ok(null);
            }
            default:
                return null;
        }
    }

    static JsonObject copy(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            c.add(e.getKey(), e.getValue());
        }
        return c;
    }

    private static JsonObject sessionExpired() {
        return StandInBackend.error(StandInBackend.SESSION_EXPIRED, "登录已过期, 请重新登录");
    }

    // ---- the marketplace product page ----

    /** Its banner, footer texts, the entry icons (routed by type) and the trust terms' text. */
    private static JsonObject marketplaceCms() {
        JsonArray entries = new JsonArray();
        String[][] types = {{"BANK", "银行存款"}, {"TRUST", "信托"}, {"INSURANCE", "保险"}, {"FUND", "基金"}};
        for (String[] type : types) {
            entries.add(StandInBackend.obj("type", type[0], "name", type[1],
                    "background", StandInBackend.baseUrl() + "/operate/entry-" + type[0].toLowerCase() + ".png"));
        }
        return StandInBackend.obj("LiCaiBanner", new JsonArray(),
                "md_app_config", StandInBackend.operateConfig().getAsJsonObject("configCenterData").get("md_app_config"),
                "financeProduct", entries, "FINTECH_TRUST_PRODUCT_POP", StandInBackend.obj("title", "信托产品风险提示",
                        "desc", "信托产品仅面向合格投资者, 投资前请阅读产品说明并确认您的风险承受能力。"));
    }

    /** One area a product kind: the bank deposit products (subject WMP) and the funds (subject FUND). */
    private JsonObject productAreas() {
        JsonArray areas = new JsonArray();
        JsonArray deposits = new JsonArray();
        for (PartServices part : StandInBackend.PARTS) {
            if (part instanceof BankServices) {
                for (JsonObject product : ((BankServices) part).products) {
                    JsonObject row = copy(product);
                    row.addProperty("subject", "WMP");
                    deposits.add(row);
                }
            }
        }
        areas.add(StandInBackend.obj("name", "银行存款", "type", "BANK", "showMore", true, "products", deposits));
        JsonArray fundRows = new JsonArray();
        for (JsonObject fund : funds) {
            JsonObject row = copy(fund);
            row.addProperty("subject", "FUND");
            fundRows.add(row);
        }
        areas.add(StandInBackend.obj("name", "基金", "type", "FUND", "showMore", true, "products", fundRows));
        return StandInBackend.obj("areaResponses", areas);
    }

    // ---- funds and the partner's H5 ----

    private JsonObject fundAreas(String channel) {
        JsonArray areas = new JsonArray();
        for (JsonObject fund : funds) {
            if (channel != null && !channel.equals(fund.get("channel").getAsString())) {
                continue;
            }
            String areaName = fund.get("area").getAsString();
            JsonObject area = null;
            for (int i = 0; i < areas.size(); i++) {
                if (areas.get(i).getAsJsonObject().get("name").getAsString().equals(areaName)) {
                    area = areas.get(i).getAsJsonObject();
                }
            }
            if (area == null) {
                area = StandInBackend.obj("name", areaName, "showMore", false, "products", new JsonArray());
                areas.add(area);
            }
            JsonObject product = copy(fund);
            JsonArray tags = new JsonArray();
            tags.add(fund.get("deductDesc").getAsString());
            product.add("tags", tags);
            area.getAsJsonArray("products").add(product);
        }
        return StandInBackend.obj("areaResponses", areas);
    }

    /** A one-time ticket for the partner's H5 page; the page itself is the backend's plain page. */
    private JsonObject partnerLogin(StandInBackend.Account me, Map<String, String> p) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        String channel = p.get("channel") == null ? "" : p.get("channel");
        String url = StandInBackend.baseUrl() + "/fintech/" + channel.toLowerCase() + "/" + p.get("action").toLowerCase()
                + "?ticket=" + ticket + (p.get("productId") == null ? "" : "&productId=" + p.get("productId"));
        return StandInBackend.obj("url", url);
    }

    // ---- insurance ----

    private JsonObject insuranceList(Map<String, String> p) {
        String type = p.get("type") == null ? "" : p.get("type");
        int page = p.get("page") == null ? 0 : Integer.parseInt(p.get("page"));
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject product : insuranceProducts) {
            if (type.isEmpty() || type.equals(product.get("type").getAsString())) {
                matching.add(product);
            }
        }
        JsonArray pageItems = new JsonArray();
        for (int i = page * INSURANCE_PAGE_SIZE; i < matching.size() && i < (page + 1) * INSURANCE_PAGE_SIZE; i++) {
            // the product's page and icon on this server, absolute addresses as the list's adapter opens and loads them
            JsonObject item = new com.google.gson.JsonParser().parse(matching.get(i).toString()).getAsJsonObject();
            item.addProperty("productUrl", StandInBackend.baseUrl() + item.get("productUrl").getAsString());
            item.addProperty("imageUrl", StandInBackend.baseUrl() + item.get("imageUrl").getAsString());
            pageItems.add(item);
        }
        JsonArray types = new JsonArray();
        for (JsonObject t : insuranceTypes) {
            types.add(t);
        }
        JsonArray banner = new JsonArray();
        banner.add(StandInBackend.obj("image", StandInBackend.baseUrl() + "/insurance/banner.png",
                "linkUrl", StandInBackend.baseUrl() + "/insurance/topic"));
        return StandInBackend.obj("insuranceTypes", types, "banner", banner, "insuranceProducts", pageItems);
    }

    /** The policies of an account; the demo account holds one policy bought on the partner's page. */
    private List<JsonObject> policiesOf(StandInBackend.Account me) {
        List<JsonObject> list = policies.get(me);
        if (list == null) {
            list = new ArrayList<>();
            if ("13800000000".equals(me.phone)) {
                list.add(StandInBackend.obj("id", 7001, "productName", "百万医疗险", "status", "GUARANTEEING",
                        "statusCn", "保障中", "insurantName", me.name, "insurancePeriod", "2026-01-01至2026-12-31",
                        "coverage", "300万", "policyNo", "P2026000" + me.id, "payYears", "1年", "payAmount", "136.00"));
            }
            policies.put(me, list);
        }
        return list;
    }

    private JsonObject policy(StandInBackend.Account me, String id) {
        for (JsonObject policy : policiesOf(me)) {
            if (policy.get("id").getAsString().equals(id)) {
                return policy;
            }
        }
        return null;
    }

    private static JsonObject policyDetail(StandInBackend.Account me, JsonObject policy) {
        JsonObject detail = copy(policy);
        String idNo = me.identityNumber == null ? "" : me.identityNumber;
        String masked = idNo.length() > 8 ? idNo.substring(0, 4) + "**********" + idNo.substring(idNo.length() - 4) : idNo;
        detail.addProperty("insurantIdentityTypeCn", "身份证");
        detail.addProperty("insurantIdentityNumber", masked);
        detail.addProperty("applicantName", me.name);
        detail.addProperty("applicantIdentityTypeCn", "身份证");
        detail.addProperty("applicantIdentityNumber", masked);
        detail.addProperty("applicantMobileNo", StandInBackend.maskedPhone(me.phone));
        return detail;
    }
}
