/*
 * Part of the stand-in backend (not the real service): the services of products and buying.
 */
package com.fennoria.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ProductServices implements PartServices {

    @Override
    public JsonObject call(StandInBackend b, String service, Map<String, String> p, StandInBackend.Account me) {
        switch (service) {
            case "product.plan.detail":
                return planDetail(b, p);
            case "product.transfer.detail":
                return transferDetail(b, p);
            case "product.micro.credit.detail":
            case "product.car.loan.detail":
                return loanDetail(b, service, p);
            case "user.agile.quit.remaining":
                return StandInBackend.ok(StandInBackend.obj("remainingAmount", holding(b, me, null),
                        "desc", "今日可转出金额, 转出后本金和收益回到账户余额"));
            case "user.agile.quit.apply":
                return quit(b, me, p.get("ids"));
            case "agile.turn.apply":
                return turn(b, me, p);
            case "product.enterprise.list":
                return StandInBackend.ok(enterpriseModel());
            case "product.auto.tools.detail":
                return autoToolDetail(b, p);
            case "user.agile.info":
                return StandInBackend.ok(shengXiBaoInfo(b, me));
            case "user.agile.income.history":
                return StandInBackend.ok(StandInBackend.obj("data", incomeHistory(b, me)));
            case "user.account.get":
                return StandInBackend.ok(StandInBackend.obj("account",
                        StandInBackend.obj("availableFund", me.balance, "bonusAvailableFund", 0)));
            case "product.subject.list":
                return subjects(b, p);
            case "user.agile.invest": {
                // money comes into ShengXiBao through the first plan open to all (see shengXiBaoInfo)
                Map<String, String> buy = new java.util.HashMap<>(p);
                buy.put("productId", String.valueOf(shengXiBaoInfo(b, me).get("productId").getAsLong()));
                return b.invest(me, buy);
            }
            default:
                return null;
        }
    }

    /**
     * The subjects (loans still open) a product's money goes into, ten a page (page from 0): for a plan all open loans,
     * for a loan itself; as ChooseSubjectActivity reads them (InvestmentSubjectJsonModel).
     */
    static JsonObject subjects(StandInBackend b, Map<String, String> p) {
        JsonObject product = b.product(StandInBackend.parseLong(p.get("productId")));
        if (product == null) {
            return StandInBackend.error("product.not.found", "产品不存在");
        }
        boolean plan = "PLAN_REQUEST".equals(product.get("productType").getAsString());
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject loan : b.products) {
            if (!"PLAN_REQUEST".equals(loan.get("productType").getAsString()) && loan.get("remainAmount").getAsDouble() > 0
                    && (plan || loan == product)) {
                open.add(loan);
            }
        }
        com.google.gson.JsonArray page = new com.google.gson.JsonArray();
        for (int i = (int) StandInBackend.parseLong(p.get("page")) * 10; i >= 0 && i < open.size() && page.size() < 10; i++) {
            JsonObject loan = open.get(i);
            page.add(StandInBackend.obj("periodsNumber", loan.get("id"), "productName", loan.get("name"),
                    "productNumber", loan.get("id").getAsString(), "remain", loan.get("remainAmount")));
        }
        return StandInBackend.ok(StandInBackend.obj("investmentSubjectResults", page, "countInvestmentSubject", open.size()));
    }

    /**
     * The ShengXiBao summary of the account: the principal held (HOLDING), yesterday's income and all income so far at
     * the savings rate, the plans it can move into and the home products; money comes in through its own plan
     * (SHENGXIBAO_PLAN).
     */
    static final double SAVINGS_RATE = 0.045;

    static JsonObject shengXiBaoInfo(StandInBackend b, StandInBackend.Account me) {
        List<JsonObject> held = new ArrayList<>();
        double principal = holding(b, me, held);
        double rate = SAVINGS_RATE;
        double daily = incomeHistory(b, me).get(0).getAsJsonObject().get("income").getAsDouble();
        double income = 0;
        for (JsonObject investment : held) {
            income += income(investment);
        }
        income = Math.round(income * 100) / 100.0;
        com.google.gson.JsonArray plans = new com.google.gson.JsonArray();
        com.google.gson.JsonArray products = new com.google.gson.JsonArray();
        for (JsonObject product : b.products) {
            if ("PLAN_REQUEST".equals(product.get("productType").getAsString())) {
                plans.add(planModel(product));
            }
            products.add(b.homeProduct(product));
        }
        return StandInBackend.obj("holdingPrincipal", principal, "yesterdayProfit", daily, "allProfit", income,
                "rate", rate, "productId", SHENGXIBAO_PLAN.get("id").getAsLong(), "canTurnAmount", Math.round((principal + income) * 100) / 100.0, "title", "生息宝", "planDetails", plans,
                "indexProducts", products);
    }

    /**
     * The income of each of the last 7 days on the principal held then (holdings started on or before that day), at
     * the ShengXiBao rate; newest first.
     */
    static com.google.gson.JsonArray incomeHistory(StandInBackend b, StandInBackend.Account me) {
        com.google.gson.JsonArray days = new com.google.gson.JsonArray();
        long today = java.time.LocalDate.now().toEpochDay();
        List<JsonObject> held = new ArrayList<>();
        holding(b, me, held);
        for (int back = 1; back <= 7; back++) {
            String day = java.time.LocalDate.ofEpochDay(today - back).toString();
            double principal = 0;
            for (JsonObject investment : held) {
                if (investment.get("startAt").getAsString().compareTo(day) <= 0) {
                    principal += investment.get("amount").getAsDouble();
                }
            }
            days.add(StandInBackend.obj("date", (today - back) * 86400000L,
                    "income", Math.round(principal * SAVINGS_RATE / 365 * 100) / 100.0));
        }
        return days;
    }

    /**
     * The enterprise product (融企宝) on sale, a product record like those of products.json; buying it goes through
     * product.invest (StandInBackend.product finds it here), so its remaining amount goes down.
     */
    static final JsonObject ENTERPRISE = StandInBackend.obj("id", 3001, "name", "融企宝 第3001期",
            "productType", "ENTERPRISE_ACCOUNTS_RECEIVABLE", "planType", "ENTERPRISE_ACCOUNTS_RECEIVABLE", "rate", 8.0,
            "term", 30, "period", "day", "totalAmount", 500000, "remainAmount", 320000, "minInvestAmount", 1000,
            "newUserOnly", false);

    static JsonObject enterprise(long id) {
        return ENTERPRISE.get("id").getAsLong() == id ? ENTERPRISE : null;
    }

    /**
     * The enterprise product as its detail and pay screens read it (EnterpriseModel): the rate as a fraction, the
     * subscription open for three more days.
     */
    static JsonObject enterpriseModel() {
        double remain = ENTERPRISE.get("remainAmount").getAsDouble();
        return StandInBackend.obj("id", ENTERPRISE.get("id"), "loanId", ENTERPRISE.get("id"), "title", ENTERPRISE.get("name"),
                "type", ENTERPRISE.get("productType"), "typeName", "应收账款", "interestRate", ENTERPRISE.get("rate").getAsDouble() / 100,
                "days", ENTERPRISE.get("term"), "validDays", ENTERPRISE.get("term"), "status", remain > 0 ? "AVAILABLE" : "OVER",
                "appliedAmount", ENTERPRISE.get("totalAmount"), "remainInvestAmount", remain,
                "minInvestAmount", ENTERPRISE.get("minInvestAmount"), "step", ENTERPRISE.get("minInvestAmount"),
                "canUseCoupon", false, "remainingTime", 3 * 24 * 3600 * 1000L, "investmentAgreementName", "出借协议");
    }

    /**
     * A plan product as its detail and pay screens read it (body.planDetail, a ProductModel): rates
     * as fractions, the amount still open.
     */
    static JsonObject planDetail(StandInBackend b, Map<String, String> p) {
        JsonObject product = b.product(StandInBackend.parseLong(p.get("productId")));
        if (product == null || !"PLAN_REQUEST".equals(product.get("productType").getAsString())) {
            return StandInBackend.error("product.not.found", "产品不存在");
        }
        return StandInBackend.ok(StandInBackend.obj("planDetail", planModel(product)));
    }

    /**
     * The plan list tab's merge part: one area holding the plan products.
     */
    static JsonObject planList(StandInBackend b) {
        com.google.gson.JsonArray plans = new com.google.gson.JsonArray();
        for (JsonObject product : b.products) {
            if ("PLAN_REQUEST".equals(product.get("productType").getAsString())
                    || "AUTO_TOOLS_REQUEST".equals(product.get("productType").getAsString())) {
                plans.add(planModel(product));
            }
        }
        com.google.gson.JsonArray areas = new com.google.gson.JsonArray();
        areas.add(StandInBackend.obj("name", "优选计划", "description", "到期自动退出或复投", "isArea", true, "products", plans));
        // the enterprise products: an area of their own (YouDingCunFragment reads it as EnterpriseModels)
        com.google.gson.JsonArray enterprises = new com.google.gson.JsonArray();
        enterprises.add(enterpriseModel());
        areas.add(StandInBackend.obj("name", "企业直投", "description", "应收账款", "isArea", true, "products", enterprises));
        return StandInBackend.obj("planAreaResponses", areas);
    }

    static JsonObject planModel(JsonObject product) {
        double remain = product.get("remainAmount").getAsDouble();
        return StandInBackend.obj("id", product.get("id"), "name", product.get("name"), "title", product.get("name"),
                "groupTitle", product.get("name"), "type", product.get("productType"), "secondaryType", product.get("planType"), "planType", product.get("planType"),
                "rate", product.get("rate").getAsDouble() / 100, "minRate", product.get("minRate").getAsDouble() / 100,
                "maxRate", product.get("maxRate").getAsDouble() / 100, "term", product.get("term"), "period", product.get("period"),
                "minInvestAmount", product.get("minInvestAmount"), "maxInvestAmount", product.get("maxInvestAmount"),
                "incrementAmount", product.get("minInvestAmount"), "remainAmount", remain,
                "canUseCoupon", product.get("canUseCoupon"), "progress", StandInBackend.progress(product),
                "investableAmountDesc", "剩余可投 " + String.format("%,.2f", remain) + " 元", "investableAmountTitle", "剩余可投", "lockTermTitle", "期限",
                "planDescList", planDescList(product), "safetyGuaranteeContent", safetyGuarantee(), "investmentAgreementName", "出借协议",
                "htmlContractUrl", StandInBackend.baseUrl() + "/contract/plan.html", "desc", product.get("topDesc"),
                "projectIntroductionUrl", StandInBackend.baseUrl() + "/plan/" + product.get("id") + "/introduction.html",
                "buyRecordUrl", StandInBackend.baseUrl() + "/plan/" + product.get("id") + "/records.html",
                "commonProblemUrl", StandInBackend.baseUrl() + "/plan/faq.html",
                "rateDescription", "预期年化", "rateDescriptionRemark", tierNote(product), "isLive", remain > 0, "planRateDetailVos", tieredRates(product),
                "canReserveNew", product.has("canReserveNew"), "reserveLimits", reserveLimits(product),
                "reserveContractName", product.has("canReserveNew") ? "预约协议" : null,
                "countdownTimerResponse", awaitingSale(product) ? StandInBackend.obj("systemTime", System.currentTimeMillis(),
                        "nextTime", product.get("saleTime"), "leadTimes", 5, "show", true, "showAlarmClock", true) : null);
    }

    /** The safety texts (SafetyGuaranteeContentModel) a plan's, a loan's and a loan transfer's details show. */
    static JsonObject safetyGuarantee() {
        return StandInBackend.obj("bankDepositTitle", "银行存管", "bankDepositDesc", "出借资金存于存管银行",
                "riskControlGuaranteeTitle", "风险控制", "riskControlGuaranteeDesc", "借款人逐笔审核",
                "dataSecurityTitle", "数据安全", "dataSecurityDesc", "交易数据加密保存");
    }

    /** The plan's steps shown on its detail (PlanDescModel): lending and payback, from its term. */
    static com.google.gson.JsonArray planDescList(JsonObject product) {
        com.google.gson.JsonArray steps = new com.google.gson.JsonArray();
        String term = product.get("term").getAsString() + ("month".equals(product.get("period").getAsString()) ? "个月" : "天");
        steps.add(StandInBackend.obj("title", "出借", "desc", "出借成功次日起计息"));
        steps.add(StandInBackend.obj("title", "回款", "desc", "出借" + term + "后本息回到账户余额"));
        return steps;
    }

    /** The days a sold-out plan can be reserved for (the next three, at midnight, in ms), each with its limit; null if none. */
    static com.google.gson.JsonArray reserveLimits(JsonObject product) {
        if (!product.has("canReserveNew")) {
            return null;
        }
        com.google.gson.JsonArray days = new com.google.gson.JsonArray();
        for (int i = 1; i <= 3; i++) {
            long day = java.time.LocalDate.now().plusDays(i).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            days.add(StandInBackend.obj("reserveDate", String.valueOf(day), "reserveMaxAmount", product.get("maxInvestAmount").getAsString()));
        }
        return days;
    }

    /** A plan waiting for its sale: none of it on sale yet, its batch opens at its saleTime. */
    static boolean awaitingSale(JsonObject product) {
        return product.has("batchAmount");
    }

    /**
     * The home countdown (CountdownModel): a plan waiting for its sale gets the hour after next as its saleTime, and
     * its batch goes on sale once that time has passed; shown, with reminders, while one is waiting.
     */
    static JsonObject countdown(StandInBackend b) {
        long now = System.currentTimeMillis();
        long next = (now / 3600000 + 2) * 3600000;
        boolean waiting = false;
        for (JsonObject product : b.products) {
            if (awaitingSale(product) && product.has("saleTime") && product.get("saleTime").getAsLong() <= now) {
                product.addProperty("remainAmount", product.remove("batchAmount").getAsDouble());
                product.remove("saleTime");
            } else if (awaitingSale(product)) {
                if (!product.has("saleTime")) {
                    product.addProperty("saleTime", next);
                }
                next = waiting ? Math.min(next, product.get("saleTime").getAsLong()) : product.get("saleTime").getAsLong();
                waiting = true;
            }
        }
        return StandInBackend.obj("systemTime", now, "nextTime", next, "leadTimes", 5, "show", waiting, "showAlarmClock", waiting);
    }

    /**
     * The auto-invest tool's detail (AutoToolJsonModel): the product, and its rate for each month held, 1 to 25 (the
     * points its chart, LineChartView, draws), rising from its lowest rate to its highest at its own term.
     */
    static JsonObject autoToolDetail(StandInBackend b, Map<String, String> p) {
        JsonObject product = b.product(StandInBackend.parseLong(p.get("productId")));
        if (product == null || !"AUTO_TOOLS_REQUEST".equals(product.get("productType").getAsString())) {
            return StandInBackend.error("product.not.found", "产品不存在");
        }
        JsonObject detail = planModel(product);
        // the tool's model (AutoToolModel) reads its secondary type, the key of its pay screen, from productType
        detail.add("productType", product.get("productType"));
        detail.addProperty("defaultBuyAmount", product.get("minInvestAmount").getAsInt() * 10);
        detail.addProperty("termDesc", product.get("term").getAsInt() + "个月");
        detail.add("productDesc", product.get("topDesc"));
        com.google.gson.JsonArray rates = new com.google.gson.JsonArray();
        int term = product.get("term").getAsInt();
        double min = product.get("minRate").getAsDouble();
        double max = product.get("maxRate").getAsDouble();
        for (int months = 1; months <= 25; months++) {
            rates.add(StandInBackend.obj("term", months, "rate", (min + (max - min) * Math.min(1, (months - 1.0) / Math.max(1, term - 1))) / 100));
        }
        return StandInBackend.ok(StandInBackend.obj("autoToolDetail", detail, "autoToolsRateConfigResults", rates));
    }

    /**
     * The home tab's operations content (in operateConfig, YunYingJsonModel and configCenterData.md_home_modal): a top
     * banner and an icon leading to the first plan waiting for its sale, else the first plan, a float view to the
     * coupons, and the ad dialog once per id.
     */
    static void homeOperations(JsonObject config) {
        StandInBackend b = StandInBackend.backend;
        String base = StandInBackend.baseUrl();
        JsonObject shown = null;
        for (JsonObject product : b == null ? new ArrayList<JsonObject>() : b.products) {
            if (shown == null && "PLAN_REQUEST".equals(product.get("productType").getAsString()) || awaitingSale(product)) {
                shown = product;
            }
        }
        String name = shown == null ? "新品" : shown.get("name").getAsString();
        String link = base + "/plan/" + (shown == null ? "" : shown.get("id").getAsString()) + ".html";
        config.add("HomeTopBannerView", StandInBackend.obj("ImageUrl", base + "/operate/top-banner.png", "LinkUrl", link,
                "Content", name, "Width", 750, "Height", 200, "is_new", 0, "position_hash", "home-top-banner"));
        config.add("HomeImage0", StandInBackend.obj("ImageUrl", base + "/operate/icon-plan.png", "LinkUrl", link,
                "Content", name, "is_new", 1, "position_hash", "home-image-0"));
        config.add("HomeFloatView", StandInBackend.obj("ImageUrl", base + "/operate/float.png", "LinkUrl", base + "/coupon/rule.html",
                "Content", "领券中心", "Width", 60, "Height", 60));
        config.getAsJsonObject("configCenterData").add("md_home_modal", StandInBackend.obj("id", shown == null ? 1 : shown.get("id").getAsLong(),
                "img", base + "/operate/modal.png", "link", link));
    }

    /**
     * A tiered plan's rate of each month (a 30-day period), rising from its lowest to its highest rate, with the day each
     * period can be left for a buy today; null for other plans.
     */
    static com.google.gson.JsonArray tieredRates(JsonObject product) {
        return tieredRates(product, java.time.LocalDate.now());
    }

    /** The tier chart of a holding of that plan that started on that day: each period can be left 30 days after the last. */
    static com.google.gson.JsonArray tieredRates(JsonObject product, java.time.LocalDate start) {
        if (!"TIERED".equals(product.get("planType").getAsString())) {
            return null;
        }
        int periods = product.get("term").getAsInt();
        double min = product.get("minRate").getAsDouble();
        double max = product.get("maxRate").getAsDouble();
        com.google.gson.JsonArray rates = new com.google.gson.JsonArray();
        for (int i = 0; i < periods; i++) {
            rates.add(StandInBackend.obj("period", i + 1, "rate", (min + (max - min) * i / Math.max(1, periods - 1)) / 100,
                    "currentPeriodQuitDate", start.plusDays(30L * (i + 1)).toString()));
        }
        return rates;
    }

    /** A tiered plan's note of its tiers (the detail's 阶梯收益说明): each month's rate of {@link #tieredRates}; null for other plans. */
    static String tierNote(JsonObject product) {
        com.google.gson.JsonArray tiers = tieredRates(product);
        if (tiers == null) {
            return null;
        }
        java.util.StringJoiner note = new java.util.StringJoiner("，", "按持有月份计息：", "");
        for (com.google.gson.JsonElement tier : tiers) {
            note.add(String.format("第%d个月%.2f%%", tier.getAsJsonObject().get("period").getAsInt(),
                    tier.getAsJsonObject().get("rate").getAsDouble() * 100));
        }
        return note.toString();
    }

    /**
     * A tiered holding's next exit, as its plan's tier chart dated from its start gives it: the period it is in (the first
     * whose day to leave is not past, else the last), that day (currentPeriodQuitDate) and what leaving on it pays, the
     * principal with each month's interest up to it (exitAmount); null for other holdings. Its details, its row, its
     * maturity ways and the payment calendar all read it.
     */
    static JsonObject tieredExit(StandInBackend b, JsonObject investment) {
        JsonObject plan = planOf(b, investment);
        com.google.gson.JsonArray tiers = plan == null ? null
                : tieredRates(plan, java.time.LocalDate.parse(investment.get("startAt").getAsString()));
        if (tiers == null) {
            return null;
        }
        double amount = investment.get("amount").getAsDouble();
        java.math.BigDecimal exitAmount = java.math.BigDecimal.valueOf(amount);
        JsonObject tier = null;
        for (com.google.gson.JsonElement each : tiers) {
            tier = each.getAsJsonObject();
            exitAmount = exitAmount.add(monthInterest(amount, tier));
            if (!java.time.LocalDate.parse(tier.get("currentPeriodQuitDate").getAsString()).isBefore(java.time.LocalDate.now())) {
                break;
            }
        }
        tier.addProperty("exitAmount", exitAmount);
        return tier;
    }

    /** One month's interest of that amount at a tier of {@link #tieredRates}: amount × rate × 30 / 365, cut to the cent. */
    static java.math.BigDecimal monthInterest(double amount, com.google.gson.JsonElement tier) {
        return new java.math.BigDecimal(amount * tier.getAsJsonObject().get("rate").getAsDouble() * 30 / 365)
                .setScale(2, java.math.RoundingMode.DOWN);
    }

    /**
     * A plan's expected benefit for that amount, as a buy or a switch into it books it: the rate over the term's days, or
     * for a tiered plan each month's rate of its tier chart, each month's interest cut to the cent as the chart does.
     */
    static double benefit(JsonObject plan, double amount) {
        com.google.gson.JsonArray tiers = tieredRates(plan);
        if (tiers == null) {
            int days = plan.get("term").getAsInt() * ("month".equals(plan.get("period").getAsString()) ? 30 : 1);
            return Math.round(amount * plan.get("rate").getAsDouble() / 100 * days / 365 * 100) / 100.0;
        }
        java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
        for (com.google.gson.JsonElement tier : tiers) {
            sum = sum.add(monthInterest(amount, tier));
        }
        return sum.doubleValue();
    }

    /**
     * A holding put up for transfer (status TRANSFERRING), as the transfer's detail and pay screens read it
     * ({@link #transferModel}, with its request's price).
     */
    static JsonObject transferDetail(StandInBackend b, Map<String, String> p) {
        HoldingServices holdings = (HoldingServices) StandInBackend.PARTS[3];
        StandInBackend.Account seller = holdings.sellerOf(b, p.get("productId"));
        if (seller == null) {
            return StandInBackend.error("product.not.found", "产品不存在");
        }
        JsonObject investment = b.findInvestment(seller, p.get("productId"));
        return StandInBackend.ok(StandInBackend.obj("transferDetail", transferModel(b, investment, holdings.transferOf(seller, investment))));
    }

    /**
     * A loan holding put up for transfer as 转让专区's rows and the transfer's detail read it (TransferDetailsModel): the
     * holding's id, the request's price, as term the months its repayment plan ({@link CashServices#paybacks}) has still
     * to pay, the rate's label as the loan's own detail sends it, three notes, the safety texts, the loan's pages and
     * the transfer agreement's name (as the apply screen names it) and page for the pay screen.
     */
    static JsonObject transferModel(StandInBackend b, JsonObject investment, JsonObject transfer) {
        int left = 0;
        for (double[] payback : CashServices.paybacks(b, investment)) {
            left += payback[0] > System.currentTimeMillis() ? 1 : 0;
        }
        double price = transfer.get("transferPrice").getAsDouble();
        JsonObject model = StandInBackend.obj("id", investment.get("id"), "name", investment.get("productName"), "type", "TRANSFER_REQUEST",
                "productType", investment.get("productType"), "rate", investment.get("rate").getAsDouble() / 100,
                "term", left, "period", "month", "transferPrice", price, "remainAmount", price, "minInvestAmount", price,
                "status", "TRANSFERRING", "statusCn", "转让中", "rateDescription", RATE_LABEL,
                "transferRequestDescList", transferDescList(investment, left), "safetyGuaranteeContent", safetyGuarantee(),
                "investmentAgreementName", "示例平台债权转让协议", "htmlContractUrl", StandInBackend.baseUrl() + "/contract/transfer.html");
        addLoanPages(model, planOf(b, investment).get("id"));
        return model;
    }

    /** A loan's pages of the stand-in, on its detail and its transfer's: its introduction, its agreement and the FAQ. */
    static void addLoanPages(JsonObject into, com.google.gson.JsonElement id) {
        into.addProperty("projectIntroductionUrl", StandInBackend.baseUrl() + "/loan/" + id + "/introduction.html");
        into.addProperty("loaneeInfoUrl", StandInBackend.baseUrl() + "/loan/" + id + "/agreement.html");
        into.addProperty("commonProblemUrl", StandInBackend.baseUrl() + "/loan/faq.html");
    }

    /**
     * A transfer's three notes (transferRequestDescList, PlanDescModel), as a loan's notes: what is transferred, how it
     * repays from here (as the holding's repayment plan: the interest monthly, the principal with the last) and when the
     * buyer starts to earn (the day after the buy, as a buy's steps say).
     */
    static com.google.gson.JsonArray transferDescList(JsonObject investment, int left) {
        com.google.gson.JsonArray notes = new com.google.gson.JsonArray();
        notes.add(StandInBackend.obj("title", "转让标的", "desc", investment.get("productName").getAsString() + "的出借债权, 剩余" + left + "期待回款"));
        notes.add(StandInBackend.obj("title", "回款方式", "desc", left > 1
                ? "剩余" + left + MONTHLY_INTEREST : "最后一期到期一次回款本息"));
        notes.add(StandInBackend.obj("title", "起息时间", "desc",
                "受让成功次日起按日计息, " + RATE_LABEL + String.format("%.2f", investment.get("rate").getAsDouble()) + "%"));
        return notes;
    }

    /**
     * The ShengXiBao holdings (HOLDING, of the plan money comes in through) into the list when not null; their sum.
     */
    static double holding(StandInBackend b, StandInBackend.Account me, List<JsonObject> into) {
        double sum = 0;
        for (JsonObject investment : me.investments) {
            if ("HOLDING".equals(investment.get("status").getAsString())
                    && SHENGXIBAO_PLAN.get("name").equals(investment.get("productName"))) {
                sum += investment.get("amount").getAsDouble();
                if (into != null) {
                    into.add(investment);
                }
            }
        }
        return sum;
    }

    /**
     * ShengXiBao's plan, the one money comes in through (see shengXiBaoInfo): a product record like those of
     * products.json that no product list shows; StandInBackend.product finds it here.
     */
    static final JsonObject SHENGXIBAO_PLAN = StandInBackend.obj("id", 3002, "name", "生息宝", "productType", "PLAN_REQUEST",
            "planType", "AGILE", "rate", 4.5, "minRate", 4.5, "maxRate", 4.5,
            "term", 1, "period", "day", "totalAmount", 2000000, "remainAmount", 1250000, "minInvestAmount", 1000,
            "maxInvestAmount", 500000, "tag", "", "topDesc", "随存随取", "topMidDesc", "1000元起投", "buttonDesc", "立即转入",
            "canUseCoupon", true, "newUserOnly", false);

    /** The products a holding can be of: the product list and ShengXiBao's own plan. */
    static List<JsonObject> holdable(StandInBackend b) {
        List<JsonObject> all = new ArrayList<>(b.products);
        all.add(SHENGXIBAO_PLAN);
        return all;
    }

    /** The plan (or product) a holding is of: the holdable one of its name; null when none. */
    static JsonObject planOf(StandInBackend b, JsonObject investment) {
        for (JsonObject plan : holdable(b)) {
            if (plan.get("name").equals(investment.get("productName"))) {
                return plan;
            }
        }
        return null;
    }

    /** A ShengXiBao holding's income to date, see {@link #income(JsonObject, java.time.LocalDate)}. */
    static double income(JsonObject investment) {
        return income(investment, java.time.LocalDate.now());
    }

    /**
     * A ShengXiBao holding's income as of that day: the savings rate on its principal for each day held (from the day
     * it came in) to that day, or to the day it ended (endedOn: a transfer-out, a switch) if before.
     */
    static double income(JsonObject investment, java.time.LocalDate day) {
        long days = Math.max(0, HoldingServices.earnsTo(investment, day).toEpochDay() - java.time.LocalDate.parse(investment.get("startAt").getAsString()).toEpochDay());
        return Math.round(investment.get("amount").getAsDouble() * SAVINGS_RATE / 365 * days * 100) / 100.0;
    }

    /**
     * The chosen holdings (ids comma separated); null when one is unknown or no longer held.
     */
    static List<JsonObject> chosen(StandInBackend b, StandInBackend.Account me, String ids) {
        List<JsonObject> held = new ArrayList<>();
        holding(b, me, held);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject investment : held) {
            if (ids != null && StandInBackend.containsId(ids, investment.get("id").getAsLong())) {
                out.add(investment);
            }
        }
        return ids == null || out.isEmpty() || out.size() != ids.replaceAll("[\\[\\]\\s]", "").split(",").length ? null : out;
    }

    /**
     * Transfer out: the chosen holdings end and their principal with its income (as the list shows it) goes back to
     * the balance.
     */
    static JsonObject quit(StandInBackend b, StandInBackend.Account me, String ids) {
        List<JsonObject> out = chosen(b, me, ids);
        if (out == null) {
            return StandInBackend.error("investment.not.found", "投资记录不存在或已转出");
        }
        for (JsonObject investment : out) {
            investment.addProperty("status", "QUIT");
            investment.addProperty("endedOn", StandInBackend.today());
            me.balance += investment.get("amount").getAsDouble() + income(investment);
        }
        return StandInBackend.ok(null);
    }

    /**
     * Switch to a fixed plan: the chosen holdings end and their principal with its income (as the list shows it) is
     * invested in the plan.
     */
    static JsonObject turn(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        JsonObject plan = b.product(StandInBackend.parseLong(p.get("planId")));
        List<JsonObject> out = chosen(b, me, p.get("ids"));
        if (plan == null || !"PLAN_REQUEST".equals(plan.get("productType").getAsString())) {
            return StandInBackend.error("product.not.found", "产品不存在");
        }
        if (out == null) {
            return StandInBackend.error("investment.not.found", "投资记录不存在或已转出");
        }
        double amount = 0;
        for (JsonObject investment : out) {
            amount += investment.get("amount").getAsDouble() + income(investment);
        }
        amount = Math.round(amount * 100) / 100.0;
        if (amount > plan.get("remainAmount").getAsDouble()) {
            return StandInBackend.error("invest.amount.too.large", "剩余可投金额不足");
        }
        for (JsonObject investment : out) {
            investment.addProperty("status", "TURNED");
            investment.addProperty("endedOn", StandInBackend.today());
        }
        plan.addProperty("remainAmount", plan.get("remainAmount").getAsDouble() - amount);
        double benefit = benefit(plan, amount);
        me.investments.add(StandInBackend.obj("id", b.nextId++, "amount", amount, "benefit", benefit, "productName", plan.get("name"),
                "productType", plan.get("productType"), "planType", plan.get("planType"), "startAt", StandInBackend.today(),
                "rate", plan.get("rate"), "status", "HOLDING"));
        return StandInBackend.ok(StandInBackend.obj("totalInvestAmount", amount, "couponAmount", 0, "expectedAmount", benefit,
                "startDate", StandInBackend.today(), "interestDate", StandInBackend.today(), "productBuyDoneList", buySteps(amount, benefit)));
    }

    /** The steps a buy's success screen lists: invested today, earning from the next day (出借成功次日起计息). */
    static com.google.gson.JsonArray buySteps(double amount, double benefit) {
        com.google.gson.JsonArray done = new com.google.gson.JsonArray();
        done.add(StandInBackend.obj("date", StandInBackend.today(), "title", "投资成功", "desc", "投资" + String.format("%.2f", amount) + "元"));
        done.add(StandInBackend.obj("date", java.time.LocalDate.now().plusDays(1).toString(), "title", "开始计息", "desc", "预期收益" + String.format("%.2f", benefit) + "元"));
        return done;
    }

    /**
     * The account's unused coupons among those the pay screen sends ([{id, amountUse}], empty for none); null when one
     * is not the account's, is used already, or the product takes no coupons.
     */
    static List<JsonObject> usableCoupons(StandInBackend.Account me, JsonObject product, String chosen) {
        List<JsonObject> out = new ArrayList<>();
        if (chosen == null || chosen.trim().isEmpty()) {
            return out;
        }
        for (com.google.gson.JsonElement wanted : new com.google.gson.JsonParser().parse(chosen).getAsJsonArray()) {
            JsonObject found = null;
            for (JsonObject coupon : me.coupons) {
                if (coupon.get("id").getAsLong() == wanted.getAsJsonObject().get("id").getAsLong()
                        && "UNUSE".equals(coupon.get("status").getAsString())) {
                    found = coupon;
                }
            }
            if (found == null || !product.has("canUseCoupon") || !product.get("canUseCoupon").getAsBoolean() || out.contains(found)) {
                return null;
            }
            out.add(found);
        }
        return out;
    }

    /**
     * The new-user steps of the home header (UserGuideModel): sign up, open the bank account, first
     * investment, with the bonus of each.
     */
    static JsonObject userGuide(StandInBackend.Account me) {
        String[][] steps = {{"注册", "注册领888元红包", "立即注册", "/register.html"},
                {"开通存管", "开通银行存管", "立即开通", "/deposit/open.html"},
                {"首次出借", "首次出借再领加息券", "立即出借", "/plan/list.html"}};
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (String[] step : steps) {
            list.add(StandInBackend.obj("finishedIconRemark", step[0] + "(已完成)", "unFinishedIconRemark", step[1],
                    "buttonText", step[2], "buttonUrl", StandInBackend.baseUrl() + step[3], "finishedIconUrl", "",
                    "unFinishedIconUrl", "", "bonusValue", "888", "bonusTypeCn", "红包"));
        }
        return StandInBackend.obj("steps", list, "isNewUser", me == null || me.investments.isEmpty());
    }

    /** The label under a loan's rate on its detail (rateDescription), a loan transfer's too. */
    static final String RATE_LABEL = "预期年化";

    /** How a loan of more instalments than one repays, after their count (its notes, a transfer's): as {@link CashServices#instalment}. */
    static final String MONTHLY_INTEREST = "期按月回息, 本金随最后一期回款";

    /**
     * A loan product (TengxinbaoModel; a car loan under carLoanDetailVO): rate as a fraction, the
     * amounts invested and open; a fully funded loan is SUCCESS (repaying: its detail shows the plan). Its type goes
     * under productType too (TengxinbaoModel's secondary type: the detail's buy picks the pay screen by it); an open
     * loan shows as INVESTING (the detail's orange buy button).
     */
    static JsonObject loanDetail(StandInBackend b, String service, Map<String, String> p) {
        JsonObject product = b.product(StandInBackend.parseLong(p.get("productId")));
        // the micro credit detail serves the house and cash loans too
        String type = product == null ? "" : product.get("productType").getAsString();
        if (product == null || service.equals("product.car.loan.detail") != type.equals("CAR_LOAN_REQUEST")
                || !StandInBackend.LOAN_TYPES.contains(type)) {
            return StandInBackend.error("product.not.found", "产品不存在");
        }
        double total = product.get("totalAmount").getAsDouble();
        double remain = product.get("remainAmount").getAsDouble();
        JsonObject loan = StandInBackend.obj("id", product.get("id"), "loanId", product.get("id"), "name", product.get("name"),
                "title", product.get("name"), "type", type, "productType", type, "rate", product.get("rate").getAsDouble() / 100,
                "term", product.get("term"), "period", product.get("period"), "termDesc", product.get("term") + ("month".equals(product.get("period").getAsString()) ? "个月" : "天"),
                "minInvestAmount", product.get("minInvestAmount"), "maxInvestAmount", product.get("maxInvestAmount"),
                "incrementAmount", product.get("minInvestAmount"), "remainAmount", remain, "totalInvestAmount", (int) total,
                "appliedAmount", total,
                "investedAmount", (int) (total - remain), "canUseCoupon", product.get("canUseCoupon"),
                "productCanBuy", remain > 0, "buttonDesc", remain > 0 ? "立即投资" : "已售罄", "rateDescription", RATE_LABEL,
                "productShowStatus", remain > 0 ? "INVESTING" : "SUCCESS",
                "loanRequestStatus", remain > 0 ? "OPENED" : "SUCCESS", "investmentAgreementName", "借款协议",
                "htmlContractUrl", StandInBackend.baseUrl() + "/loan/" + product.get("id") + "/agreement.html",
                "buyRecordUrl520", StandInBackend.baseUrl() + "/loan/" + product.get("id") + "/records.html",
                "loanRequestDescList", loanDescList(product), "safetyGuaranteeContent", safetyGuarantee());
        addLoanPages(loan, product.get("id"));
        return StandInBackend.ok(type.equals("CAR_LOAN_REQUEST") ? StandInBackend.obj("carLoanDetailVO", loan) : loan);
    }

    /**
     * A loan's four notes on its detail (loanRequestDescList, PlanDescModel), in the order the detail reads them: its
     * use (by its type), its repayment way (as its repayment plan repays it: the interest monthly, the principal with
     * the last), how interest is counted (from the day after the buy, as the buy's steps say) and its minimum.
     */
    static com.google.gson.JsonArray loanDescList(JsonObject product) {
        String type = product.get("productType").getAsString();
        int instalments = "month".equals(product.get("period").getAsString()) ? product.get("term").getAsInt() : 1;
        String use = type.equals("HOUSE_REQUEST") ? "房产抵押周转" : type.equals("CAR_LOAN_REQUEST") ? "车辆抵押周转"
                : type.equals("CASHING") ? "持有资产变现" : "个人消费周转";
        com.google.gson.JsonArray notes = new com.google.gson.JsonArray();
        notes.add(StandInBackend.obj("title", "借款用途", "desc", use));
        notes.add(StandInBackend.obj("title", "还款方式", "desc", instalments > 1
                ? "分" + instalments + MONTHLY_INTEREST : "到期一次还本付息"));
        notes.add(StandInBackend.obj("title", "计息方式", "desc",
                "出借成功次日起按日计息, 预期年化" + String.format("%.2f", product.get("rate").getAsDouble()) + "%"));
        notes.add(StandInBackend.obj("title", "起投金额", "desc", product.get("minInvestAmount").getAsLong() + "元起投"));
        return notes;
    }
}
