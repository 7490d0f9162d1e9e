/*
 * Part of the stand-in backend (not the real service): the trust products of the marketplace and their reservations.
 */
package com.fennoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class TrustServices implements PartServices {

    private static final int PAGE_SIZE = 10;

    /** The catalog: id, name, rate %, term in months, minimum in 10k yuan, status (AVAILABLE / DONE). */
    private final List<JsonObject> products = new ArrayList<>();

    /** Per account: its reservations, each with its uploaded documents. */
    private final Map<StandInBackend.Account, List<JsonObject>> reservations = new WeakHashMap<>();
    private long nextInvestmentId = 5001;

    TrustServices() {
        products.add(product(6001, "安盈稳健1号集合信托", "7.20", "24", "100", "AVAILABLE"));
        products.add(product(6002, "鑫享收益2号集合信托", "6.80", "12", "100", "AVAILABLE"));
        products.add(product(6003, "恒信优选3号集合信托", "7.50", "36", "300", "DONE"));
    }

    private static JsonObject product(long id, String name, String rate, String term, String minWan, String status) {
        return StandInBackend.obj("productId", id, "name", name, "rate", rate, "rateUnit", "%", "rateDesc", "业绩比较基准",
                "term", term, "termUnit", "个月", "termDesc", "产品期限", "minInvestAmountInfo", minWan,
                "minInvestAmountUnit", "万", "minInvestAmountDesc", "起投金额", "status", status);
    }

    @Override
    public JsonObject call(StandInBackend b, String service, Map<String, String> p, StandInBackend.Account me) {
        switch (service) {
            case "trust.product.list":
                return StandInBackend.ok(list(p));
            case "trust.product.detail": {
                JsonObject product = find(p.get("productId"));
                return product == null ? notFound() : StandInBackend.ok(detail(product));
            }
            case "trust.product.reserve.info": {
                JsonObject product = find(p.get("productId"));
                return product == null ? notFound() : StandInBackend.ok(form(product, me));
            }
            case "trust.product.reserve":
                return reserve(me, p);
            case "trust.investment.detail": {
                JsonObject reservation = reservation(me, p.get("investmentId"));
                return reservation == null
                        ? StandInBackend.error("trust.investment.not.found", "预约记录不存在")
                        : StandInBackend.ok(investmentDetail(reservation));
            }
            default:
                return null;
        }
    }

    private static JsonObject notFound() {
        return StandInBackend.error("trust.product.not.found", "产品不存在");
    }

    private JsonObject find(String productId) {
        for (JsonObject product : products) {
            if (product.get("productId").getAsString().equals(productId)) {
                return product;
            }
        }
        return null;
    }

    private JsonObject list(Map<String, String> p) {
        String type = p.get("type") == null ? "" : p.get("type");
        int page = p.get("page") == null ? 0 : Integer.parseInt(p.get("page"));
        JsonArray rows = new JsonArray();
        int index = 0;
        for (JsonObject product : products) {
            if (!type.isEmpty() && !type.equals(product.get("status").getAsString())) {
                continue;
            }
            if (index++ / PAGE_SIZE == page) {
                JsonObject row = JinfuServices.copy(product);
                JsonArray tags = new JsonArray();
                tags.add("按季付息");
                row.add("tagList", tags);
                rows.add(row);
            }
        }
        return StandInBackend.obj("trustProductResults", rows);
    }

    private static BigDecimal minAmount(JsonObject product) {
        return new BigDecimal(product.get("minInvestAmountInfo").getAsString()).multiply(new BigDecimal(10000));
    }

    private static JsonObject section(String desc, String content) {
        return StandInBackend.obj("desc", desc, "content", content);
    }

    private static JsonObject link(String desc, String link) {
        return StandInBackend.obj("desc", desc, "link", link);
    }

    private JsonObject detail(JsonObject product) {
        String status = product.get("status").getAsString();
        JsonObject base = StandInBackend.obj("name", product.get("name").getAsString(),
                "rate", product.get("rate").getAsString(), "rateUnit", "%", "rateDesc", "业绩比较基准",
                "term", product.get("term").getAsString(), "termUnit", "个月", "termDesc", "产品期限",
                "minInvestAmount", product.get("minInvestAmountInfo").getAsString(), "minInvestAmountUnit", "万",
                "minInvestAmountDesc", "起投金额", "status", status,
                "buttonDesc", "AVAILABLE".equals(status) ? "立即预约" : "已售罄");
        JsonObject summary = StandInBackend.obj("title", "产品概况", "productTypeDesc", "产品类型", "productType", "集合资金信托",
                "allInvestAmountDesc", "募集规模", "allInvestAmount", "3亿元", "investedPercentDesc", "募集进度",
                "investedPercent", "AVAILABLE".equals(status) ? "62%" : "100%");
        JsonArray steps = new JsonArray();
        steps.add(link("预约", "提交预约申请"));
        steps.add(link("签约", "理财经理联系签署合同"));
        steps.add(link("打款", "汇款至信托专户"));
        steps.add(link("上传凭证", "上传合同与打款凭证"));
        JsonArray contracts = new JsonArray();
        contracts.add(link("信托合同", StandInBackend.baseUrl() + "/trust/contract/" + product.get("productId").getAsString()));
        contracts.add(link("风险揭示书", StandInBackend.baseUrl() + "/trust/risk/" + product.get("productId").getAsString()));
        JsonObject body = StandInBackend.obj("platformExplain", "本平台仅提供信息展示与预约服务", "contactPhone", "400 800 6000");
        body.add("baseInfo", base);
        body.add("summaryInfo", summary);
        body.add("featureInfo", section("产品特色", "期限灵活, 按季付息"));
        body.add("buyProcess", StandInBackend.obj("desc", "购买流程", "subDesc", "预约后由理财经理联系", "links", steps));
        body.add("interestInfo", section("收益说明", "按季度付息, 到期还本"));
        body.add("financialUse", section("资金用途", "用于优质企业的流动资金"));
        body.add("repaymentSource", section("还款来源", "融资方经营收入"));
        body.add("riskControl", section("风控措施", "足值抵押与担保"));
        body.add("fundManagement", section("资金管理", "银行托管"));
        body.add("contractFile", StandInBackend.obj("desc", "合同文件", "links", contracts));
        return body;
    }

    /** The reservation form: the product's figures with the user's name, phone and identity number (masked). */
    private static JsonObject form(JsonObject product, StandInBackend.Account me) {
        String id = me.identityNumber == null ? "" : me.identityNumber;
        return StandInBackend.obj("name", me.name == null ? "" : me.name, "productName", product.get("name").getAsString(),
                "rate", product.get("rate").getAsString(), "rateUnit", "%", "rateDesc", "业绩比较基准",
                "term", product.get("term").getAsString(), "termUnit", "月", "termDesc", "产品期限",
                "minInvestAmount", minAmount(product).toPlainString(), "minInvestAmountUnit", "元",
                "minInvestAmountDesc", "起投金额",
                "mobileNo", me.phone.substring(0, 3) + "****" + me.phone.substring(me.phone.length() - 4),
                "identityNumber", id.length() > 8 ? id.substring(0, 4) + "**********" + id.substring(id.length() - 4) : id,
                "platformExplain", "我已阅读并同意《信托产品预约协议》", "reserveTime", System.currentTimeMillis());
    }

    private JsonObject reserve(StandInBackend.Account me, Map<String, String> p) {
        JsonObject product = find(p.get("productId"));
        if (product == null) {
            return notFound();
        }
        if (!"AVAILABLE".equals(product.get("status").getAsString())) {
            return StandInBackend.error("trust.product.sold.out", "产品已售罄");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.get("amount"));
        } catch (RuntimeException e) {
            return StandInBackend.error("trust.reserve.amount.invalid", "请输入预约金额");
        }
        if (amount.compareTo(minAmount(product)) < 0) {
            return StandInBackend.error("trust.reserve.amount.too.small", "预约金额不能低于起投金额");
        }
        String address = p.get("contractMailAddress");
        if (address == null || address.trim().isEmpty()) {
            return StandInBackend.error("trust.reserve.address.empty", "请填写合同邮寄地址");
        }
        long now = System.currentTimeMillis();
        JsonObject reservation = StandInBackend.obj("investmentId", nextInvestmentId++,
                "productId", product.get("productId").getAsLong(), "reserveAmount", amount.toPlainString(),
                "reserveTime", now, "contractMailAddress", address.trim(), "status", "RESERVED");
        reservation.add("CONTACT", new JsonArray());
        reservation.add("PAYMENT", new JsonArray());
        reservationsOf(me).add(reservation);
        JsonObject result = form(product, me);
        result.addProperty("investmentId", reservation.get("investmentId").getAsLong());
        result.addProperty("reserveAmount", amount.toPlainString());
        result.addProperty("reserveAmountUnit", "元");
        // the result screen puts termDesc after the term as its unit
        result.addProperty("termDesc", result.get("termUnit").getAsString());
        result.addProperty("reserveTime", now);
        result.addProperty("reserveSuccessDesc", "预约成功, 理财经理将尽快与您联系");
        result.addProperty("supplyInformation", "补充资料");
        result.addProperty("supplyInformationDesc", "签约打款后请上传合同与打款凭证");
        return StandInBackend.ok(result);
    }

    private List<JsonObject> reservationsOf(StandInBackend.Account me) {
        List<JsonObject> list = reservations.get(me);
        if (list == null) {
            list = new ArrayList<>();
            reservations.put(me, list);
        }
        return list;
    }

    private JsonObject reservation(StandInBackend.Account me, String investmentId) {
        for (JsonObject reservation : reservationsOf(me)) {
            if (reservation.get("investmentId").getAsString().equals(investmentId)) {
                return reservation;
            }
        }
        return null;
    }

    private JsonObject investmentDetail(JsonObject reservation) {
        JsonObject product = find(reservation.get("productId").getAsString());
        JsonArray links = new JsonArray();
        links.add(link("信托合同", StandInBackend.baseUrl() + "/trust/contract/" + product.get("productId").getAsString()));
        JsonObject body = StandInBackend.obj("productName", product.get("name").getAsString(),
                "reserveAmount", reservation.get("reserveAmount").getAsString(), "reserveAmountUnit", "元",
                "reserveAmountDesc", "预约金额", "reserveDesc", "预约时间",
                "reserveTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(reservation.get("reserveTime").getAsLong())),
                "rate", product.get("rate").getAsString(), "rateDesc", "业绩比较基准",
                "term", product.get("term").getAsString(), "termUnit", "个月", "termDesc", "产品期限");
        body.add("productFiles", StandInBackend.obj("desc", "产品资料", "links", links));
        JsonObject contact = StandInBackend.obj("title", "合同照片", "subTitle", "请上传签署后的合同签字页");
        contact.add("content", copy(reservation.getAsJsonArray("CONTACT")));
        JsonObject payment = StandInBackend.obj("title", "打款凭证", "subTitle", "请上传银行打款凭证");
        payment.add("content", copy(reservation.getAsJsonArray("PAYMENT")));
        body.add("contactFiles", contact);
        body.add("paymentFiles", payment);
        return body;
    }

    private static JsonArray copy(JsonArray files) {
        JsonArray c = new JsonArray();
        c.addAll(files);
        return c;
    }

    /**
     * An uploaded document of a reservation (type CONTACT / PAYMENT, investmentId in the upload's
     * fields): kept on the reservation, its picture served at its thumbnail address, which the upload answers.
     */
    static JsonObject uploaded(StandInBackend b, StandInBackend.Account me, Map<String, String> p, byte[] picture) {
        TrustServices trust = null;
        for (PartServices part : StandInBackend.PARTS) {
            if (part instanceof TrustServices) {
                trust = (TrustServices) part;
            }
        }
        JsonObject reservation = trust.reservation(me, p.get("investmentId"));
        String type = p.get("type");
        if (reservation == null || !("CONTACT".equals(type) || "PAYMENT".equals(type))) {
            return StandInBackend.obj("code", "trust.upload.invalid", "message", "预约记录不存在");
        }
        JsonArray files = reservation.getAsJsonArray(type);
        String url = b.keepPicture("/trust/file/" + reservation.get("investmentId").getAsString() + "/"
                + type.toLowerCase() + (files.size() + 1) + ".jpg", picture);
        files.add(url);
        return StandInBackend.obj("code", StandInBackend.OK, "message", "上传成功", "thumUrl", url);
    }
}
