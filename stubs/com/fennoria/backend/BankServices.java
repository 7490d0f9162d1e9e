/*
 * Part of the stand-in backend (not the real service): the bank deposit products and e-bank accounts of the marketplace.
 * Partner banks (channels) hold e-bank accounts of the user, paid in from and out to the user's bank cards; deposit
 * products are bought from an account's balance, after an SMS code the bank "sends" (kept with the other codes).
 */
package com.fennoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class BankServices implements PartServices {

    static final String CODE_ERROR = "fintech.channel.sms.verify.code.error";

    /** The partner banks: channel -> name. */
    private final Map<String, String> channels = new LinkedHashMap<>();
    /** The deposit products (id, channel, name, rates, term, amount rules). */
    final List<JsonObject> products = new ArrayList<>();
    /** Per account: its e-bank accounts by channel, and its deposit investments. */
    final Map<StandInBackend.Account, Map<String, JsonObject>> eAccounts = new WeakHashMap<>();
    final Map<StandInBackend.Account, List<JsonObject>> investments = new WeakHashMap<>();
    /** The professions the real-name step offers (code -> text), and the one each account confirmed. */
    private static final Map<String, String> PROFESSIONS = new LinkedHashMap<>();
    static {
        PROFESSIONS.put("STAFF", "企业职员");
        PROFESSIONS.put("CIVIL", "公务员");
        PROFESSIONS.put("SELF", "个体经营");
        PROFESSIONS.put("OTHER", "其他");
    }
    final Map<StandInBackend.Account, String> professions = new WeakHashMap<>();
    /** The accounts whose face photo the bank took: ZBANK opens an e-bank account only for them. */
    private final Map<StandInBackend.Account, Boolean> faceChecked = new WeakHashMap<>();

    BankServices() {
        channels.put("ZBANK", "众邦银行");
        channels.put("YXMSYH", "禹州新民生村镇银行");
        channels.put("AIBANK", "百信银行");
        products.add(product(7001, "ZBANK", "众享存3年", 0.045, 0, 3, 1000, 1000));
        products.add(product(7002, "YXMSYH", "民生月月存", 0.04, 0.0475, 12, 50, 50));
        products.add(product(7003, "AIBANK", "百信智能存", 0.035, 0, 6, 100, 100));
    }

    private JsonObject product(long id, String channel, String name, double minRate, double maxRate, int term,
                               int minAmount, int step) {
        return StandInBackend.obj("id", id, "channel", channel, "name", name, "productName", name, "minRate", minRate,
                "maxRate", maxRate, "rateDesc", "年化利率", "desc", term + "个月 | " + minAmount + "元起存",
                "term", term, "minInvestAmount", minAmount, "increaseAmount", step);
    }

    @Override
    public JsonObject call(StandInBackend b, String service, Map<String, String> p, StandInBackend.Account me) {
        switch (service) {
            case "bank.product.list":
                return StandInBackend.ok(productList(p));
            case "bank.deposits.cms.config":
                return StandInBackend.ok(cmsConfig());
            case "bank.deposits.merge": {
                JsonArray results = new JsonArray();
                for (String name : p.getOrDefault("apiNames", "").split(",")) {
                    JsonObject answer = name.isEmpty() ? null : call(b, name, p, me);
                    if (answer != null) {
                        results.add(StandInBackend.obj("apiName", name, "apiResult", answer.get("body")));
                    }
                }
                return StandInBackend.ok(StandInBackend.obj("mergeApiResults", results));
            }
            case "bank.product.detail": {
                JsonObject product = product(p.get("productId"));
                return product == null ? StandInBackend.error("product.not.found", "产品不存在")
                        : StandInBackend.ok(detail(product));
            }
            default:
                break;
        }
        if (me == null || !service.startsWith("fintech.") && !service.startsWith("bank.")) {
            return null;
        }
        synchronized (b) {
            return account(b, service, p, me);
        }
    }

    private JsonObject account(StandInBackend b, String service, Map<String, String> p, StandInBackend.Account me) {
        Map<String, JsonObject> mine = accountsOf(b, me);
        switch (service) {
            case "bank.product.pay.detail": {
                JsonObject product = product(p.get("productId"));
                if (product == null) {
                    return StandInBackend.error("product.not.found", "产品不存在");
                }
                JsonObject account = mine.get(product.get("channel").getAsString());
                if (account == null) {
                    return StandInBackend.error("fintech.account.not.open", "请先开通电子账户");
                }
                return StandInBackend.ok(StandInBackend.obj("productName", product.get("name").getAsString(),
                        "channel", account.get("channel").getAsString(), "channelAccountName", account.get("channelName").getAsString(),
                        "channelAccountNo", tail(account.get("channelAccountNo").getAsString()),
                        "balanceAmount", account.get("amount").getAsDouble(), "minInvestAmount", product.get("minInvestAmount").getAsInt(),
                        "increaseAmount", product.get("increaseAmount").getAsInt(), "rateRemind", "预期年化" + percent(product),
                        "buyContractPreDesc", "我已阅读并同意", "buyContractName", "《存款产品服务协议》",
                        "buyContractUrl", b.baseUrl() + "/fintech/agreement/buy", "investSMSVerify", true, "receiveMobileNo", me.phone));
            }
            case "fintech.channel.sms.code.send":
            case "fintech.open.account.sms.code.send":
            case "fintech.change.card.sms.code.send":
                return b.sendSmsCode(phoneOnly(me), me);
            case "bank.product.buy": {
                JsonObject product = product(p.get("productId"));
                if (product == null) {
                    return StandInBackend.error("product.not.found", "产品不存在");
                }
                JsonObject account = mine.get(product.get("channel").getAsString());
                double amount = number(p.get("amount"));
                if (account == null) {
                    return StandInBackend.error("fintech.account.not.open", "请先开通电子账户");
                }
                if (!b.takeSmsCode(me.phone, p.get("verifyCode"))) {
                    return StandInBackend.error(CODE_ERROR, "验证码错误");
                }
                if (amount < product.get("minInvestAmount").getAsInt() || amount % product.get("increaseAmount").getAsInt() != 0) {
                    return StandInBackend.error("fintech.amount.invalid", "投资金额不符合起存或递增规则");
                }
                if (amount > account.get("amount").getAsDouble()) {
                    return StandInBackend.error("fintech.balance.not.enough", "电子账户可用余额不足");
                }
                account.addProperty("amount", account.get("amount").getAsDouble() - amount);
                flow(account, "购买", "NEGATIVE", amount);
                investmentsOf(me).add(StandInBackend.obj("id", b.nextId++, "productId", product.get("id").getAsLong(),
                        "productName", product.get("name").getAsString(), "channel", product.get("channel").getAsString(),
                        "status", "HOLDING", "statusDesc", "持有中", "amount", amount, "principal", amount,
                        "rate", product.get("minRate").getAsDouble(), "startInterestDate", StandInBackend.today()));
                return StandInBackend.ok(null);
            }
            case "fintech.query.bank.card":
            case "fintech.channel.bank.card.list": {
                JsonArray cards = new JsonArray();
                for (JsonObject card : me.cards) {
                    cards.add(fintechCard(card));
                }
                return StandInBackend.ok(StandInBackend.obj("bankCardResults", cards));
            }
            case "fintech.bank.account.list":
            case "fintech.account.amount.summary": {
                JsonArray list = new JsonArray();
                JsonArray held = new JsonArray();
                for (JsonObject account : mine.values()) {
                    list.add(account);
                    // the holdings row's amount is what the account's products hold
                    JsonObject summary = JinfuServices.copy(account);
                    summary.addProperty("amount", holding(me, account.get("channel").getAsString()));
                    held.add(summary);
                }
                return StandInBackend.ok(StandInBackend.obj("bankAccountResults", list, "accountAmountSummaryList", held));
            }
            case "fintech.account.detail": {
                JsonObject account = mine.get(p.get("channel"));
                return account == null ? StandInBackend.error("fintech.account.not.open", "请先开通电子账户")
                        : StandInBackend.ok(account);
            }
            case "fintech.channel.bank.card.get": {
                JsonObject account = mine.get(p.get("channel"));
                return account == null ? StandInBackend.error("fintech.account.not.open", "请先开通电子账户")
                        : StandInBackend.ok(StandInBackend.obj("channelBankCard", account.get("channelBankCard")));
            }
            case "fintech.open.account.user.info.get": {
                JsonArray cards = new JsonArray();
                for (JsonObject card : me.cards) {
                    cards.add(fintechCard(card));
                }
                String channel = p.get("channel");
                return StandInBackend.ok(StandInBackend.obj("name", me.name, "identityNumber", maskId(me.identityNumber),
                        "channelName", channels.get(channel), "agreementName", "《电子账户服务协议》",
                        "agreementUrl", b.baseUrl() + "/fintech/agreement/account", "cardResults", cards.size() == 0 ? null : cards));
            }
            case "fintech.channel.open.account": {
                String channel = p.get("channel");
                JsonObject card = card(me, p.get("cardId"));
                if (!channels.containsKey(channel) || card == null) {
                    return StandInBackend.error("fintech.open.account.failed", "开户失败: 银行卡或银行不可用");
                }
                if (mine.containsKey(channel)) {
                    return StandInBackend.error("fintech.account.exists", "已开通该银行电子账户");
                }
                if ("ZBANK".equals(channel) && !faceChecked.containsKey(me)) {
                    return StandInBackend.error("fintech.face.unchecked", "请先完成人脸识别");
                }
                if (!b.takeSmsCode(me.phone, p.get("verifyCode"))) {
                    return StandInBackend.error(CODE_ERROR, "验证码错误");
                }
                JsonObject account = open(b, me, channel, card, 0);
                return StandInBackend.ok(StandInBackend.obj("channelName", account.get("channelName").getAsString(),
                        "channelAccountNo", account.get("channelAccountNo").getAsString()));
            }
            case "fintech.bank.card.limit": {
                JsonObject limit = StandInBackend.cardLimit(p.get("cardNo"));
                return StandInBackend.ok(StandInBackend.obj("bankCode", limit.get("bankCode").getAsString(),
                        "bankName", limit.get("bankName").getAsString(), "available", true));
            }
            case "fintech.bank.card.bind": {
                String cardNo = p.get("cardNo");
                if (cardNo == null || !cardNo.matches("\\d{16,19}")) {
                    return StandInBackend.error("P2P", "银行卡号不正确");
                }
                if (!b.takeSmsCode(p.get("mobileNo"), p.get("verifyCode"))) {
                    return StandInBackend.error("P2P", "验证码错误或已过期");
                }
                JsonObject limit = StandInBackend.cardLimit(cardNo);
                me.cards.add(b.card(cardNo, limit.get("bankCode").getAsString(), limit.get("bankName").getAsString(), p.get("mobileNo")));
                return StandInBackend.ok(null);
            }
            case "fintech.change.card": {
                JsonObject account = mine.get(p.get("channel"));
                JsonObject card = card(me, p.get("cardId"));
                if (account == null || card == null) {
                    return StandInBackend.error("fintech.change.card.failed", "更换银行卡失败");
                }
                if (!b.takeSmsCode(me.phone, p.get("verifyCode"))) {
                    return StandInBackend.error(CODE_ERROR, "验证码错误");
                }
                account.add("channelBankCard", channelCard(card));
                return StandInBackend.ok(null);
            }
            case "fintech.recharge":
            case "fintech.withdraw": {
                JsonObject account = mine.get(p.get("channel"));
                double amount = number(p.get("amount"));
                if (account == null) {
                    return StandInBackend.error("fintech.account.not.open", "请先开通电子账户");
                }
                if (amount <= 0) {
                    return StandInBackend.error("fintech.amount.invalid", "请输入正确的金额");
                }
                if (service.equals("fintech.recharge")) {
                    account.addProperty("amount", account.get("amount").getAsDouble() + amount);
                    flow(account, "充值", "POSITIVE", amount);
                    return StandInBackend.ok(null);
                }
                if (!b.takeSmsCode(me.phone, p.get("verifyCode"))) {
                    return StandInBackend.ok(StandInBackend.obj("code", "80001", "msg", "验证码错误"));
                }
                if (amount > account.get("amount").getAsDouble()) {
                    return StandInBackend.error("fintech.balance.not.enough", "电子账户可用余额不足");
                }
                account.addProperty("amount", account.get("amount").getAsDouble() - amount);
                flow(account, "提现", "NEGATIVE", amount);
                return StandInBackend.ok(StandInBackend.obj("status", "SUCCESS", "msg", "提现成功"));
            }
            case "fintech.account.flow.list": {
                // an e-bank account's money in and out of one month (date yyyyMM), one page of 10
                JsonObject account = mine.get(p.get("channel"));
                JsonArray page = new JsonArray();
                JsonArray flows = account == null || !account.has("flows") ? new JsonArray() : account.getAsJsonArray("flows");
                int first = Math.max(0, (int) number(p.get("page"))) * 10;
                int matched = 0;
                for (JsonElement f : flows) {
                    if (p.get("date") == null || f.getAsJsonObject().get("createdAt").getAsString().replace("-", "").startsWith(p.get("date"))) {
                        if (matched++ >= first && page.size() < 10) {
                            page.add(f);
                        }
                    }
                }
                return StandInBackend.ok(StandInBackend.obj("fintechAccountFlowResults", page));
            }
            case "fintech.withdraw.detail": {
                JsonObject account = mine.get(p.get("channel"));
                if (account == null) {
                    return StandInBackend.error("fintech.account.not.open", "请先开通电子账户");
                }
                JsonObject card = account.getAsJsonObject("channelBankCard");
                return StandInBackend.ok(StandInBackend.obj("fintechWithdrawDetailResult", StandInBackend.obj(
                        "balanceAmount", account.get("amount").getAsDouble(), "availableBalance", account.get("amount").getAsDouble(),
                        "channelAccountName", account.get("channelName").getAsString(),
                        "channelAccountNo", tail(account.get("channelAccountNo").getAsString()),
                        "bankName", card.get("bankName").getAsString(), "bankAccount", tail(card.get("bankAccount").getAsString()),
                        "bankMobileNo", me.phone, "desc", "提现资金将转入绑定的银行卡")));
            }
            case "fintech.ebank.investment.list": {
                JsonArray list = new JsonArray();
                boolean done = "DONE".equals(p.get("status"));
                for (JsonObject investment : investmentsOf(me)) {
                    if (!investment.get("channel").getAsString().equals(p.get("channel"))) {
                        continue;
                    }
                    boolean finished = "REDEEMED".equals(investment.get("status").getAsString());
                    if (finished == done) {
                        list.add(investment);
                    }
                }
                return StandInBackend.ok(StandInBackend.obj("holdingAmount", holding(me, p.get("channel")), "totalProfit", 0, "investments", list));
            }
            case "fintech.ebank.investment.detail": {
                JsonObject investment = investment(me, p.get("investmentId"));
                if (investment == null) {
                    return StandInBackend.error("investment.not.found", "投资记录不存在");
                }
                JsonObject detail = new com.google.gson.JsonParser().parse(investment.toString()).getAsJsonObject();
                detail.addProperty("interest", 0);
                detail.addProperty("currentInterest", 0);
                detail.addProperty("startInterestDateTitle", "起息日");
                detail.addProperty("hasInterestRecord", false);
                return StandInBackend.ok(detail);
            }
            case "fintech.ebank.withdraw.trial":
            case "fintech.ebank.withdraw": {
                JsonObject investment = investment(me, p.get("investmentId"));
                if (investment == null || !"HOLDING".equals(investment.get("status").getAsString())) {
                    return StandInBackend.error("investment.not.found", "投资记录不存在或不可支取");
                }
                JsonObject account = mine.get(investment.get("channel").getAsString());
                double principal = investment.get("principal").getAsDouble();
                if (service.equals("fintech.ebank.withdraw")) {
                    if (!b.takeSmsCode(me.phone, p.get("verifyCode"))) {
                        return StandInBackend.error(CODE_ERROR, "验证码错误");
                    }
                    investment.addProperty("status", "REDEEMED");
                    investment.addProperty("statusDesc", "已支取");
                    account.addProperty("amount", account.get("amount").getAsDouble() + principal);
                }
                return StandInBackend.ok(StandInBackend.obj("productName", investment.get("productName").getAsString(),
                        "channel", account.get("channel").getAsString(), "channelAccountName", account.get("channelName").getAsString(),
                        "channelAccountNo", account.get("channelAccountNo").getAsString(), "principal", principal,
                        "effectiveRate", 0.003, "actualInterest", 0, "expectInterest", principal * investment.get("rate").getAsDouble(),
                        "redeemNote", "提前支取按活期利率计息", "redeemSMSVerify", true, "receiveMobileNo", me.phone));
            }
            case "fintech.profession.list": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> e : PROFESSIONS.entrySet()) {
                    list.add(StandInBackend.obj("professionCode", e.getKey(), "professionDesc", e.getValue()));
                }
                return StandInBackend.ok(StandInBackend.obj("professions", list));
            }
            case "fintech.user.profession.confirm": {
                String code = p.get("professionCode");
                if (code == null || !PROFESSIONS.containsKey(code)) {
                    return StandInBackend.error("fintech.profession.not.found", "请选择职业");
                }
                professions.put(me, code);
                return StandInBackend.ok(new JsonObject());
            }
            case "fintech.ebank.interest.record.list":
                return StandInBackend.ok(StandInBackend.obj("fintechInterestRecordResults", new JsonArray()));
            default:
                return null;
        }
    }

    /** Keeps a money movement of an e-bank account for its transaction history, newest first. */
    private static void flow(JsonObject account, String type, String direction, double amount) {
        if (!account.has("flows")) {
            account.add("flows", new JsonArray());
        }
        JsonArray flows = new JsonArray();
        flows.add(StandInBackend.obj("type", type, "fundDirection", direction, "transactionAmount", String.format("%.2f", amount),
                "createdAt", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
        flows.addAll(account.getAsJsonArray("flows"));
        account.add("flows", flows);
    }

    // ---- lists ----

    private JsonObject productList(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        String bank = p.get("bank");
        String term = p.get("term");
        for (JsonObject product : products) {
            if (bank != null && !bank.isEmpty() && !bank.equals("ALL") && !bank.equals(product.get("channel").getAsString())) {
                continue;
            }
            if (term != null && !term.isEmpty() && !term.equals("ALL") && !term.equals(product.get("term").getAsString())) {
                continue;
            }
            list.add(product);
        }
        final boolean lowFirst = "RATE_LOW_TO_HIGH".equals(p.get("rateOrder"));
        list.sort((x, y) -> Double.compare(x.get("minRate").getAsDouble(), y.get("minRate").getAsDouble()) * (lowFirst ? 1 : -1));
        JsonArray page = new JsonArray();
        // one page holds everything: a later page is empty
        if ("0".equals(p.get("page")) || p.get("page") == null) {
            for (JsonObject product : list) {
                page.add(product);
            }
        }
        JsonArray areas = new JsonArray();
        areas.add(StandInBackend.obj("name", "银行存款", "products", page));
        return StandInBackend.obj("areaResponses", areas);
    }

    private JsonObject cmsConfig() {
        JsonArray banks = new JsonArray();
        banks.add(StandInBackend.obj("label", "全部", "value", "ALL"));
        for (Map.Entry<String, String> channel : channels.entrySet()) {
            banks.add(StandInBackend.obj("label", channel.getValue(), "value", channel.getKey()));
        }
        JsonArray terms = new JsonArray();
        terms.add(StandInBackend.obj("label", "全部", "value", "ALL"));
        terms.add(StandInBackend.obj("label", "3个月", "value", "3"));
        terms.add(StandInBackend.obj("label", "6个月", "value", "6"));
        terms.add(StandInBackend.obj("label", "12个月", "value", "12"));
        JsonArray sort = new JsonArray();
        sort.add(StandInBackend.obj("label", "利率从高到低", "value", "RATE_HIGH_TO_LOW"));
        sort.add(StandInBackend.obj("label", "利率从低到高", "value", "RATE_LOW_TO_HIGH"));
        return StandInBackend.obj("bankDepositsBanner", new JsonArray(), "bankDeposits", StandInBackend.obj(
                "comprehensiveSort", one(StandInBackend.obj("content", "综合排序", "desc", sort.toString())),
                "investmentHorizon", one(StandInBackend.obj("content", "投资期限", "desc", terms.toString())),
                "bankList", one(StandInBackend.obj("content", "银行", "desc", banks.toString())),
                "bannerTheme", one(StandInBackend.obj("content", "存款保险保障", "desc", "银行存款"))));
    }

    private static JsonArray one(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private JsonObject detail(JsonObject product) {
        JsonArray flow = new JsonArray();
        for (String step : new String[]{"绑定银行卡", "开通电子账户", "充值", "购买"}) {
            flow.add(StandInBackend.obj("desc", step));
        }
        JsonArray rules = new JsonArray();
        rules.add(StandInBackend.obj("desc", "产品规则", "content", "起存金额" + product.get("minInvestAmount").getAsInt()
                + "元, 按" + product.get("increaseAmount").getAsInt() + "元递增", "links", new JsonArray()));
        return StandInBackend.obj("baseInfo", StandInBackend.obj("name", product.get("name").getAsString(),
                "rateDesc", "年化利率", "termDesc", "存期", "tagList", one(new com.google.gson.JsonPrimitive(channels.get(product.get("channel").getAsString()))),
                "minRate", product.get("minRate").getAsDouble(), "maxRate", product.get("maxRate").getAsDouble(),
                "termType", 2, "minTerm", product.get("term").getAsInt(), "termUnit", "月"),
                "processInfo", StandInBackend.obj("desc", "购买流程", "links", flow), "ruleInfos", rules,
                "productDescInfos", new JsonArray(), "questionUrls", new JsonArray(), "buttonDesc", "立即存入");
    }

    // ---- state ----

    Map<String, JsonObject> accountsOf(StandInBackend b, StandInBackend.Account me) {
        Map<String, JsonObject> mine = eAccounts.get(me);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            eAccounts.put(me, mine);
            // the demo account starts with an e-bank account at ZBANK, paid in from its card
            if ("13800000000".equals(me.phone) && !me.cards.isEmpty()) {
                open(b, me, "ZBANK", me.cards.get(0), 10000);
            }
        }
        return mine;
    }

    /**
     * The ZBANK face check's photo upload (multipart part "file"): a photo with content is taken for the account and
     * answered {uploadResult: Y}; an empty one is refused with N and the message the app shows.
     */
    static JsonObject faceUploaded(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        if (number(p.get("file.length")) <= 0) {
            return StandInBackend.obj("code", StandInBackend.OK, "uploadResult", "N", "message", "未识别到人脸, 请重新拍摄");
        }
        instance().faceChecked.put(me, true);
        return StandInBackend.obj("code", StandInBackend.OK, "uploadResult", "Y", "message", "人脸识别通过");
    }

    /** The bank part among the stand-in's services. */
    static BankServices instance() {
        for (PartServices part : StandInBackend.PARTS) {
            if (part instanceof BankServices) {
                return (BankServices) part;
            }
        }
        throw new IllegalStateException("no bank services");
    }

    /**
     * The user's assets over the platform and the e-bank accounts (the marketplace account tab's figures), added to
     * the answer that already holds the user (which the fintech user manager reads).
     */
    static JsonObject userInfo(StandInBackend b, StandInBackend.Account me, JsonObject answer) {
        BankServices bank = instance();
        double bankAvailable = 0;
        double bankInvested = 0;
        Map<String, JsonObject> mine = bank.accountsOf(b, me);
        for (JsonObject account : mine.values()) {
            bankAvailable += account.get("amount").getAsDouble();
        }
        for (JsonObject investment : bank.investmentsOf(me)) {
            bankInvested += investment.get("amount").getAsDouble();
        }
        JsonObject center = b.userCenter(me);
        double principal = center.get("remainingPrincipal").getAsDouble();
        double benefit = center.get("benefit").getAsDouble();
        answer.addProperty("totalFund", center.get("totalFund").getAsDouble() + bankAvailable + bankInvested);
        answer.addProperty("availableFund", center.get("availableFund").getAsDouble());
        answer.addProperty("totalInvestmentAmount", principal + bankInvested);
        answer.addProperty("totalBenefit", benefit);
        answer.addProperty("remainingPrincipal", principal);
        answer.addProperty("benefit", benefit);
        answer.addProperty("bankInvestAmount", bankInvested);
        answer.addProperty("bankBenefit", 0);
        answer.addProperty("bankAvailableAmount", bankAvailable);
        answer.addProperty("bankCardCount", me.cards.size());
        answer.addProperty("bankAccountCount", mine.size());
        return answer;
    }

    /** The principal of the account's investments in a channel not yet redeemed. */
    private double holding(StandInBackend.Account me, String channel) {
        double holding = 0;
        for (JsonObject investment : investmentsOf(me)) {
            if (investment.get("channel").getAsString().equals(channel) && !"REDEEMED".equals(investment.get("status").getAsString())) {
                holding += investment.get("principal").getAsDouble();
            }
        }
        return holding;
    }

    List<JsonObject> investmentsOf(StandInBackend.Account me) {
        List<JsonObject> list = investments.get(me);
        if (list == null) {
            list = new ArrayList<>();
            investments.put(me, list);
        }
        return list;
    }

    private JsonObject open(StandInBackend b, StandInBackend.Account me, String channel, JsonObject card, double amount) {
        String no = String.format("6236%012d", b.nextId++);
        JsonObject account = StandInBackend.obj("channel", channel, "channelName", channels.get(channel), "channelAccountNo", no,
                "amount", amount, "profit", 0, "channelBankCard", channelCard(card));
        eAccounts.get(me).put(channel, account);
        if (amount > 0) {
            flow(account, "充值", "POSITIVE", amount);
        }
        return account;
    }

    private JsonObject channelCard(JsonObject card) {
        return StandInBackend.obj("bankName", card.get("bankName").getAsString(), "bankCode", card.get("bankCode").getAsString(),
                "bankAccount", card.get("cardNo").getAsString(), "iconLight", "", "singleLimit", 50000, "dailyLimit", 200000);
    }

    private static JsonObject fintechCard(JsonObject card) {
        return StandInBackend.obj("id", card.get("id").getAsLong(), "bankName", card.get("bankName").getAsString(),
                "bankCode", card.get("bankCode").getAsString(), "cardNo", card.get("cardNo").getAsString(),
                "bankMobileNo", card.get("mobileNo").getAsString(), "singleLimit", "50000", "available", true,
                "remark", "尾号" + tail(card.get("cardNo").getAsString()), "iconLight", "");
    }

    private static JsonObject card(StandInBackend.Account me, String id) {
        for (JsonObject card : me.cards) {
            if (card.get("id").getAsString().equals(id)) {
                return card;
            }
        }
        return null;
    }

    private JsonObject investment(StandInBackend.Account me, String id) {
        for (JsonObject investment : investmentsOf(me)) {
            if (investment.get("id").getAsString().equals(id)) {
                return investment;
            }
        }
        return null;
    }

    private JsonObject product(String id) {
        for (JsonObject product : products) {
            if (product.get("id").getAsString().equals(id)) {
                return product;
            }
        }
        return null;
    }

    private static Map<String, String> phoneOnly(StandInBackend.Account me) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("phone", me.phone);
        p.put("type", "FINTECH");
        return p;
    }

    private static String percent(JsonObject product) {
        return String.format("%.2f%%", product.get("minRate").getAsDouble() * 100);
    }

    private static String tail(String no) {
        return no.length() <= 4 ? no : no.substring(no.length() - 4);
    }

    private static String maskId(String id) {
        return id == null || id.length() < 8 ? id : id.substring(0, 4) + "**********" + id.substring(id.length() - 4);
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
