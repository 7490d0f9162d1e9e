/*
 * Part of the stand-in backend (not the real service): the services of recharge, withdrawal and bank cards.
 *
 * Recharge and withdrawal answer a form for the bank's H5 page (like the other custodial operations); the money
 * moves when that page is posted to /bank/gateway (gatewayDone). Every account keeps its records and the cards it
 * had bound before (the history the card screen lists).
 */
package com.fennoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Routes recharge, withdrawal and bank-card service names to handlers, and returns null for any
 * name it does not know. The state lives in static maps shared by every caller: per-account
 * recharge and withdrawal records, cards bound before, pending withdrawal tickets, bind requests
 * and recharge orders. The deposit.* services only check their inputs and return b.gatewayRequest;
 * gatewayDone moves the money later. The older flows need two calls in order: apply then confirm a
 * withdrawal ticket with the SMS code, request then confirm an API order, and create an SDK order
 * and then pass its notify data.
 */
final class MoneyServices implements PartServices {

    static final double MIN_RECHARGE = 100;
    static final double SINGLE_LIMIT = 50000;
    static final int PAGE_SIZE = 10;

    /** Per account: recharge records, withdrawal records, cards bound before. */
    private static final Map<StandInBackend.Account, List<JsonObject>> RECHARGES = new HashMap<>();
    private static final Map<StandInBackend.Account, List<JsonObject>> WITHDRAWALS = new HashMap<>();
    private static final Map<StandInBackend.Account, List<JsonObject>> HISTORY = new HashMap<>();
    /** Accounts whose card has bank transfer (large recharge) opened. */
    private static final Set<StandInBackend.Account> TRANSFER_PAY = new HashSet<>();

    @Override
    public JsonObject call(StandInBackend b, String service, Map<String, String> p, StandInBackend.Account me) {
        switch (service) {
            case "deposit.default.bank.card.get":
                return StandInBackend.ok(defaultCard(me));
            case "deposit.recharge":
            case "deposit.mobile.recharge":
                return recharge(b, me, service, p);
            case "deposit.mobile.recharge.banks":
                return StandInBackend.ok(StandInBackend.obj("limitList", mobileBanks()));
            case "deposit.withdraw":
                return withdraw(b, me, p);
            case "deposit.recharge.record.list":
                return StandInBackend.ok(records(list(RECHARGES, me), p));
            case "deposit.withdraw.record.list":
                return StandInBackend.ok(records(list(WITHDRAWALS, me), p));
            case "unbind.bank.card":
                return unbind(me);
            case "delete.bank.card":
                return delete(me, p);
            case "open.transfer.pay":
                return me.cards.isEmpty() ? StandInBackend.error("dep.bank.card.not.bound", "请先绑定银行卡")
                        : StandInBackend.ok(b.gatewayRequest(me, service, p));
            case "deposit.large.recharge.info.get":
                return StandInBackend.ok(largeRecharge(me));
            case "deposit.recharge.banks":
                return StandInBackend.ok(StandInBackend.obj("banks", banks()));
            // the old-generation withdrawal: apply (a ticket), then confirm the ticket with the SMS code
            case "user.withdraw.bankcard.list":
                return StandInBackend.ok(withdrawCards(me));
            case "user.recharge.bankcard.list":
                return StandInBackend.ok(rechargeCards(me));
            case "user.withdraw.apply":
                return applyWithdraw(b, me, p);
            case "user.withdraw.confirm":
                return confirmWithdraw(b, me, p);
            case "user.recharge.bank.list":
                return StandInBackend.ok(StandInBackend.obj("rechargeBankResult", banks()));
            case "user.withdraw.bank.list":
                return StandInBackend.ok(StandInBackend.obj("withdrawBankCardResults", banks()));
            case "user.bankcard.bind":
                return bindCard(b, me, p);
            case "bank.card.check":
                return StandInBackend.ok(StandInBackend.obj("bankCardCheckResult", checkCard(p.get("cardNo"))));
            case "user.recharge.card.check":
                return StandInBackend.ok(StandInBackend.obj("rechargeBankCardResult", quickPayCard(me, p.get("cardNo"))));
            case "user.bankcard.bind.request":
                return bindRequest(me, p);
            case "user.bankcard.bind.query":
                return bindQuery(b, me, p);
            case "user.bankcard.bind.status":
                return StandInBackend.ok(null);
            case "user.invest.status.get":
                return StandInBackend.ok(StandInBackend.obj("invested", !me.investments.isEmpty()));
            // the old recharge screen's API channel: an order, confirmed with the SMS code the bank sends
            case "user.recharge.info.get":
                return StandInBackend.ok(StandInBackend.obj("redPackageMessage", "单笔最低充值" + (long) MIN_RECHARGE
                        + "元，已充值" + list(RECHARGES, me).size() + "笔"));
            case "user.recharge.api.request":
                return apiPayRequest(b, me, p);
            case "user.recharge.api.confirm":
            case "user.recharge.api.code":
                return apiPayConfirm(b, me, p);
            case "user.recharge.api.result":
                return apiPayResult(me, p);
            // the old recharge screen's quick-pay SDK channel: an order that the SDK's pages pay, then its result
            case "user.recharge.newcard":
            case "user.recharge.bindcard":
                return sdkOrder(me, service, p);
            case "user.recharge.notify":
                return sdkNotify(b, me, p);
            default:
                return null;
        }
    }

    // ---- old-generation withdrawal ----

    /** Withdrawals applied for and waiting for their SMS code: ticket -> [account, card, amount]. */
    private static final Map<String, Object[]> PENDING = new HashMap<>();

    static JsonObject withdrawCards(StandInBackend.Account me) {
        JsonArray cards = new JsonArray();
        for (JsonObject card : me.cards) {
            cards.add(StandInBackend.obj("id", card.get("id"), "account", card.get("cardNo"), "bankCode",
                    card.get("bankCode"), "bankName", card.get("bankName"), "default", true, "preservedAmount", me.balance));
        }
        return StandInBackend.obj("bankCardResults", cards, "withdrawFee", "0.00", "isWithdrawFeeFree", "true");
    }

    static JsonObject rechargeCards(StandInBackend.Account me) {
        JsonArray cards = new JsonArray();
        for (JsonObject card : me.cards) {
            String no = card.get("cardNo").getAsString();
            cards.add(StandInBackend.obj("id", card.get("id"), "account", tail(no), "bankCode", card.get("bankCode"),
                    "bankName", card.get("bankName"), "singleLimit", String.valueOf(SINGLE_LIMIT),
                    "payLimit", StandInBackend.cardLimit(no).get("singleLimitDesc"), "available", true, "exist", true,
                    "defaults", true, "default", true, "channelType", channel(card.get("bankCode").getAsString()), "mobileNoNotNull", true,
                    "bindYeeMobileNo", StandInBackend.maskedPhone(me.phone)));
        }
        return StandInBackend.obj("rechargeBankCardResults", cards);
    }

    /** Binding requests of the quick-pay channel waiting for their query: number -> [account, params]. */
    private static final Map<String, Object[]> BIND_REQUESTS = new HashMap<>();

    static JsonObject checkCard(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{12,19}")) {
            return StandInBackend.obj("success", true, "isValid", "false", "support", false, "errorMsg", "银行卡号不正确");
        }
        String code = StandInBackend.cardLimit(cardNo).get("bankCode").getAsString();
        for (JsonElement bank : banks()) {
            if (bank.getAsJsonObject().get("bankCode").getAsString().equals(code)) {
                return StandInBackend.obj("success", true, "isValid", "true", "support", true, "bankCode", code,
                        "bankName", bank.getAsJsonObject().get("bankName"), "cardType", "DEBIT", "bankCardNo", cardNo,
                        "available", true, "channelType", channel(code), "bankPayLimit", String.valueOf(SINGLE_LIMIT));
            }
        }
        return StandInBackend.obj("success", true, "isValid", "true", "support", false, "errorMsg", "暂不支持该银行");
    }

    /** The quick-pay channel holds the cards bound to the account. */
    static JsonObject quickPayCard(StandInBackend.Account me, String cardNo) {
        for (JsonObject card : me.cards) {
            if (card.get("cardNo").getAsString().equals(cardNo)) {
                return StandInBackend.obj("exist", true, "bindYee", true, "available", true, "id", card.get("id"),
                        "bankCode", card.get("bankCode"), "bankName", card.get("bankName"), "account", tail(cardNo));
            }
        }
        return StandInBackend.obj("exist", false, "bindYee", false, "available", true);
    }

    JsonObject bindRequest(StandInBackend.Account me, Map<String, String> p) {
        JsonObject check = checkCard(p.get("cardNo"));
        if (!check.get("support").getAsBoolean()) {
            return StandInBackend.ok(StandInBackend.obj("bindCardResult", StandInBackend.obj("success", false,
                    "errorMsg", check.get("errorMsg"))));
        }
        String number = "B" + System.nanoTime();
        BIND_REQUESTS.put(number, new Object[]{me, new HashMap<>(p)});
        return StandInBackend.ok(StandInBackend.obj("bindCardResult", StandInBackend.obj("success", true, "requestId", number)));
    }

    @SuppressWarnings("unchecked")
    JsonObject bindQuery(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        Object[] request = BIND_REQUESTS.remove(p.get("requestNo"));
        if (request == null || request[0] != me) {
            return StandInBackend.ok(StandInBackend.obj("bindCardResult", StandInBackend.obj("success", false,
                    "errorMsg", "绑卡请求不存在")));
        }
        JsonObject bound = bindCard(b, me, (Map<String, String>) request[1]);
        boolean ok = StandInBackend.OK.equals(bound.get("code").getAsString());
        return StandInBackend.ok(StandInBackend.obj("bindCardResult", StandInBackend.obj("success", ok,
                "errorMsg", ok ? "" : bound.get("msg"), "bankCardId", ok ? me.cards.get(0).get("id") : null)));
    }

    /** The old bind: the card (of a listed bank) becomes the account's card. */
    JsonObject bindCard(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        String cardNo = p.get("cardNo");
        if (cardNo == null || !cardNo.matches("\\d{12,19}")) {
            return StandInBackend.error("bank.card.invalid", "银行卡号不正确");
        }
        for (JsonElement bank : banks()) {
            JsonObject o = bank.getAsJsonObject();
            if (o.get("bankCode").getAsString().equals(p.get("bankCode"))) {
                if (!me.cards.isEmpty()) {
                    list(HISTORY, me).add(0, me.cards.remove(0));
                }
                me.cards.add(b.card(cardNo, p.get("bankCode"), o.get("bankName").getAsString(), p.get("mobileNo")));
                return StandInBackend.ok(StandInBackend.obj());
            }
        }
        return StandInBackend.error("bank.not.supported", "暂不支持该银行");
    }

    JsonObject applyWithdraw(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        double amount = StandInBackend.parseDouble(p.get("amount"));
        if (amount <= 0) {
            return StandInBackend.error("dep.withdraw.amount.invalid", "请输入提现金额");
        }
        if (amount > me.balance) {
            return StandInBackend.error("dep.withdraw.balance.not.enough", "提现金额超过可用余额");
        }
        for (JsonObject card : me.cards) {
            if (card.get("id").getAsString().equals(p.get("bankCardId"))) {
                JsonObject ticket = b.securityTicket(me.phone);
                PENDING.put(ticket.get("ticket").getAsString(), new Object[]{me, card, amount});
                return StandInBackend.ok(StandInBackend.obj("securityTicket", ticket));
            }
        }
        return StandInBackend.error("dep.bank.card.not.bound", "请先绑定银行卡");
    }

    JsonObject confirmWithdraw(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        Object[] pending = PENDING.get(p.get("ticket"));
        if (pending == null || pending[0] != me) {
            return StandInBackend.error("withdraw.ticket.invalid", "提现申请已失效，请重新提交");
        }
        if (!b.takeSmsCode(me.phone, p.get("smsCode"))) {
            return StandInBackend.error("sms.code.invalid", "验证码错误");
        }
        PENDING.remove(p.get("ticket"));
        double amount = (Double) pending[2];
        if (amount > me.balance) {
            return StandInBackend.error("dep.withdraw.balance.not.enough", "提现金额超过可用余额");
        }
        me.balance -= amount;
        list(WITHDRAWALS, me).add(0, record("提现", amount));
        JsonObject card = (JsonObject) pending[1];
        return StandInBackend.ok(StandInBackend.obj("withdrawResultVo", StandInBackend.obj("amount", String.format("%.2f", amount),
                "bankAccount", tail(card.get("cardNo").getAsString()), "bankName", card.get("bankName"),
                "withdrawFee", "0.00", "withdrawFreeReason", "")));
    }

    // ---- old recharge, API channel ----

    /** Recharge orders: order number -> [account, amount, status (WAIT, SUCCESS), params]. */
    private static final Map<String, Object[]> ORDERS = new HashMap<>();

    static JsonObject payRefused(String msg) {
        return StandInBackend.obj("success", false, "errorCode", "RECHARGE_REFUSED", "errorMsg", msg, "showSystemAlert", true);
    }

    /** Orders a recharge from the bound card (bindId) or a new card of a supported bank; the bank sends an SMS code. */
    JsonObject apiPayRequest(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        double amount = StandInBackend.parseDouble(p.get("amount"));
        boolean cardOk = false;
        if ("true".equals(p.get("newCard"))) {
            JsonObject check = checkCard(p.get("cardNo"));
            if (!check.get("support").getAsBoolean()) {
                return StandInBackend.ok(payRefused(check.get("errorMsg").getAsString()));
            }
            cardOk = true;
        }
        for (JsonObject card : me.cards) {
            cardOk |= card.get("id").getAsString().equals(p.get("bindId"));
        }
        if (!cardOk) {
            return StandInBackend.ok(payRefused("请先绑定银行卡"));
        }
        if (amount < MIN_RECHARGE) {
            return StandInBackend.ok(payRefused("最低充值金额" + (long) MIN_RECHARGE + "元"));
        }
        if (amount > SINGLE_LIMIT) {
            return StandInBackend.ok(payRefused("超过单笔充值限额"));
        }
        String orderNo = "R" + System.nanoTime();
        ORDERS.put(orderNo, new Object[]{me, amount, "WAIT", new HashMap<>(p)});
        b.sendSmsCode(new HashMap<String, String>(), me);
        return StandInBackend.ok(StandInBackend.obj("success", true, "orderNo", orderNo, "requestType", "SMS"));
    }

    /** The SMS code pays the order: the balance grows (a new card becomes the account's card). */
    @SuppressWarnings("unchecked")
    JsonObject apiPayConfirm(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        String orderNo = p.get("orderNo");
        Object[] order = ORDERS.get(orderNo);
        if (order == null || order[0] != me || !"WAIT".equals(order[2])) {
            return StandInBackend.ok(payRefused("充值订单不存在或已处理"));
        }
        if (!b.takeSmsCode(me.phone, p.get("verifyCode"))) {
            return StandInBackend.ok(StandInBackend.obj("success", false, "isValidateCodeError", true, "errorMsg", "验证码错误",
                    "orderNo", orderNo));
        }
        Map<String, String> request = (Map<String, String>) order[3];
        if ("true".equals(request.get("newCard"))) {
            request.put("bankCode", checkCard(request.get("cardNo")).get("bankCode").getAsString());
            bindCard(b, me, request);
        }
        double amount = (Double) order[1];
        me.balance += amount;
        list(RECHARGES, me).add(0, record("快捷充值", amount));
        order[2] = "SUCCESS";
        return StandInBackend.ok(StandInBackend.obj("success", true, "orderNo", orderNo));
    }

    JsonObject apiPayResult(StandInBackend.Account me, Map<String, String> p) {
        Object[] order = ORDERS.get(p.get("orderNo"));
        if (order == null || order[0] != me) {
            return StandInBackend.ok(StandInBackend.obj("result", payRefused("充值订单不存在")));
        }
        return StandInBackend.ok(StandInBackend.obj("result", StandInBackend.obj("success", true, "orderNo", p.get("orderNo"),
                "amount", order[1], "rechargeStatus", "SUCCESS".equals(order[2]) ? "SUCCESS" : "DOING")));
    }

    // ---- old recharge, quick-pay SDK channel ----

    /** The merchant id the orders carry to the SDK's pay server. */
    static final String PARTNER = "201800000001";

    /** Cards of one bank (CMB) pay on the quick-pay SDK's channel, the others on the API channel. */
    static String channel(String bankCode) {
        return "CMB".equals(bankCode) ? "QUICK_PAY_CHANNEL" : "API_CHANNEL";
    }

    /** An order for the SDK's pages, from a new card of a supported bank or the bound card (bindId, named by card_no). */
    JsonObject sdkOrder(StandInBackend.Account me, String service, Map<String, String> p) {
        double amount = StandInBackend.parseDouble(p.get("amount"));
        JsonObject card = null;
        for (JsonObject bound : me.cards) {
            card = bound.get("id").getAsString().equals(p.get("bindId")) ? bound : card;
        }
        if ("user.recharge.newcard".equals(service)) {
            JsonObject check = checkCard(p.get("cardNo"));
            if (!check.get("support").getAsBoolean()) {
                return StandInBackend.error("bank.card.invalid", check.get("errorMsg").getAsString());
            }
        } else if (card == null) {
            return StandInBackend.error("dep.bank.card.not.bound", "请先绑定银行卡");
        }
        if (amount < MIN_RECHARGE) {
            return StandInBackend.error("dep.recharge.amount.too.small", "最低充值金额" + (long) MIN_RECHARGE + "元");
        }
        if (amount > SINGLE_LIMIT) {
            return StandInBackend.error("dep.recharge.amount.over.limit", "超过单笔充值限额");
        }
        String orderNo = "Q" + System.nanoTime();
        ORDERS.put(orderNo, new Object[]{me, amount, "WAIT", new HashMap<>(p)});
        return StandInBackend.ok(StandInBackend.obj("oid_partner", PARTNER, "user_id", "U" + me.id, "no_order", orderNo,
                "money_order", String.format("%.2f", amount), "name_goods", "账户充值",
                "card_no", card != null ? card.get("cardNo").getAsString() : "",
                "agreementNo", card != null && card.has("agreementNo") ? card.get("agreementNo").getAsString() : ""));
    }

    /**
     * The SDK's result of an order: a paid order credits the balance once (a new card becomes the account's card,
     * and the card keeps the pay server's agreement for the next order, unless a card of another number holds it).
     */
    @SuppressWarnings("unchecked")
    JsonObject sdkNotify(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        JsonObject data = new com.google.gson.JsonParser().parse(p.get("data")).getAsJsonObject();
        Object[] order = ORDERS.get(data.has("no_order") ? data.get("no_order").getAsString() : "");
        boolean paid = data.has("ret_code") && StandInBackend.OK.equals(data.get("ret_code").getAsString())
                && data.has("result_pay") && "SUCCESS".equalsIgnoreCase(data.get("result_pay").getAsString());
        if (order == null || order[0] != me || !paid) {
            return StandInBackend.ok(StandInBackend.obj("payResult", StandInBackend.obj("success", false)));
        }
        if ("WAIT".equals(order[2])) {
            order[2] = "SUCCESS";
            Map<String, String> request = (Map<String, String>) order[3];
            if (request.get("bindId") == null) {
                request.put("mobileNo", me.phone);
                bindCard(b, me, request);
                request.put("bindId", me.cards.get(0).get("id").getAsString());
            }
            for (JsonObject card : me.cards) {
                if (card.get("id").getAsString().equals(request.get("bindId")) && data.has("agreementno")
                        && !signedForAnother(me, card, data.get("agreementno"))) {
                    card.add("agreementNo", data.get("agreementno"));
                }
            }
            double amount = (Double) order[1];
            me.balance += amount;
            list(RECHARGES, me).add(0, record("快捷充值", amount));
        }
        return StandInBackend.ok(StandInBackend.obj("payResult", StandInBackend.obj("success", true)));
    }

    /** Whether an agreement is filed under a card of another number that the account had bound before. */
    static boolean signedForAnother(StandInBackend.Account me, JsonObject card, JsonElement agreement) {
        for (JsonObject old : list(HISTORY, me)) {
            if (agreement.equals(old.get("agreementNo")) && !old.get("cardNo").equals(card.get("cardNo"))) {
                return true;
            }
        }
        return false;
    }

    // ---- cards ----

    static JsonObject cardModel(JsonObject card) {
        return StandInBackend.obj("bankCardId", card.get("id"), "bankCode", card.get("bankCode"), "bankName",
                card.get("bankName"), "bankCardNo", tail(card.get("cardNo").getAsString()), "limitDesc",
                StandInBackend.cardLimit(card.get("cardNo").getAsString()).get("singleLimitDesc"));
    }

    /** user.bankcard.query: the cards, the bound one and the ones bound before. */
    static JsonObject cardQuery(StandInBackend b, StandInBackend.Account me) {
        JsonArray history = new JsonArray();
        for (JsonObject card : list(HISTORY, me)) {
            history.add(cardModel(card));
        }
        return StandInBackend.obj("bankCards", b.cards(me), "bindCardResult",
                me.cards.isEmpty() ? null : cardModel(me.cards.get(0)), "historyBindCardResult", history);
    }

    static String tail(String cardNo) {
        return cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
    }

    JsonObject defaultCard(StandInBackend.Account me) {
        JsonObject body = StandInBackend.obj("minAmount", String.valueOf((long) MIN_RECHARGE), "singleLimit",
                String.valueOf((long) SINGLE_LIMIT), "mobileRechargeSwitch", false, "transferPayHintContentSwitch", true);
        if (!me.cards.isEmpty()) {
            JsonObject card = me.cards.get(0);
            JsonObject limit = StandInBackend.cardLimit(card.get("cardNo").getAsString());
            body.add("bankName", card.get("bankName"));
            body.addProperty("bankCardNo", tail(card.get("cardNo").getAsString()));
            body.add("bankCodeNew", card.get("bankCode"));
            body.add("singleLimitDesc", limit.get("singleLimitDesc"));
            body.add("dayLimitDesc", limit.get("dayLimitDesc"));
        }
        return body;
    }

    /** The account's card was unbound and no other bound since: its status asks for a card. */
    static boolean cardUnbound(StandInBackend.Account account) {
        return account.cards.isEmpty() && !list(HISTORY, account).isEmpty();
    }

    JsonObject unbind(StandInBackend.Account me) {
        if (me.cards.isEmpty()) {
            return StandInBackend.error("dep.bank.card.not.bound", "您还没有绑定银行卡");
        }
        if (me.balance > 0) {
            return StandInBackend.error("dep.unbind.bank.card.balance.greater.than.zero", "账户余额大于0, 不能解绑银行卡");
        }
        list(HISTORY, me).addAll(me.cards);
        me.cards.clear();
        return StandInBackend.ok(null);
    }

    JsonObject delete(StandInBackend.Account me, Map<String, String> p) {
        long id = StandInBackend.parseLong(p.get("bankCardId"));
        List<JsonObject> history = list(HISTORY, me);
        for (JsonObject card : history) {
            if (card.get("id").getAsLong() == id) {
                history.remove(card);
                return StandInBackend.ok(cardQuery(StandInBackend.backend, me));
            }
        }
        return StandInBackend.error("dep.bank.card.not.found", "银行卡不存在");
    }

    static JsonArray banks() {
        JsonArray banks = new JsonArray();
        String[][] table = {{"ICBC", "工商银行"}, {"CCB", "建设银行"}, {"ABC", "农业银行"}, {"CMB", "招商银行"}};
        for (String[] bank : table) {
            banks.add(StandInBackend.obj("bankCode", bank[0], "bankName", bank[1], "singleLimit", "单笔5万, 单日20万",
                    "channelType", "DEPOSIT", "available", true));
        }
        return banks;
    }

    static JsonObject largeRecharge(StandInBackend.Account me) {
        boolean open = TRANSFER_PAY.contains(me) && !me.cards.isEmpty();
        return StandInBackend.obj("transferPay", open, "accountName", "演示平台资金存管户", "accountBankCardNO",
                "6222 0000 0000 8888", "bankName", "演示银行", "messasge", "请使用尾号"
                        + (me.cards.isEmpty() ? "" : tail(me.cards.get(0).get("cardNo").getAsString())) + "的银行卡转账",
                "userBankCardNO", me.cards.isEmpty() ? "" : tail(me.cards.get(0).get("cardNo").getAsString()),
                "openingMessage", "转账充值功能开通中");
    }

    static JsonArray mobileBanks() {
        JsonArray list = new JsonArray();
        for (JsonElement bank : banks()) {
            list.add(StandInBackend.obj("bankCode", bank.getAsJsonObject().get("bankCode"), "bankName",
                    bank.getAsJsonObject().get("bankName"), "singleLimitDesc", "单笔5万", "dayLimitDesc", "单日20万"));
        }
        return list;
    }

    // ---- money ----

    JsonObject recharge(StandInBackend b, StandInBackend.Account me, String service, Map<String, String> p) {
        double amount = StandInBackend.parseDouble(p.get("amount"));
        if (me.cards.isEmpty()) {
            return StandInBackend.error("dep.bank.card.not.bound", "请先绑定银行卡");
        }
        if (amount < MIN_RECHARGE) {
            return StandInBackend.error("dep.recharge.amount.too.small", "最低充值金额" + (long) MIN_RECHARGE + "元");
        }
        if (amount > SINGLE_LIMIT) {
            return StandInBackend.error("dep.recharge.amount.over.limit", "超过单笔充值限额");
        }
        return StandInBackend.ok(b.gatewayRequest(me, service, p));
    }

    JsonObject withdraw(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        double amount = StandInBackend.parseDouble(p.get("amount"));
        if (amount <= 0) {
            return StandInBackend.error("dep.withdraw.amount.invalid", "请输入提现金额");
        }
        if (amount > me.balance) {
            return StandInBackend.error("dep.withdraw.balance.not.enough", "提现金额超过可用余额");
        }
        if (me.cards.isEmpty()) {
            return StandInBackend.error("dep.bank.card.not.bound", "请先绑定银行卡");
        }
        return StandInBackend.ok(b.gatewayRequest(me, "deposit.withdraw", p));
    }

    /**
     * The bank's page was posted for an operation: moves the money of a recharge or withdrawal; a card change keeps
     * the cards it replaces in the history.
     */
    static void gatewayDone(StandInBackend.Account account, Map<String, String> op) {
        String service = op.get("service");
        double amount = StandInBackend.parseDouble(op.get("amount"));
        if ("deposit.recharge".equals(service) || "deposit.mobile.recharge".equals(service)) {
            account.balance += amount;
            list(RECHARGES, account).add(0, record("deposit.recharge".equals(service) ? "快捷充值" : "手机充值", amount));
        } else if ("deposit.withdraw".equals(service) && amount <= account.balance) {
            account.balance -= amount;
            list(WITHDRAWALS, account).add(0, record("提现", amount));
        } else if ("open.transfer.pay".equals(service)) {
            TRANSFER_PAY.add(account);
        } else if (service.contains("card") && op.get("cardNo") != null) {
            list(HISTORY, account).addAll(account.cards);
        }
    }

    static JsonObject record(String type, double amount) {
        return StandInBackend.obj("type", type, "amount", String.format("%.2f", amount), "createdAt",
                StandInBackend.now(), "status", "SUCCESS");
    }

    static JsonObject records(List<JsonObject> all, Map<String, String> p) {
        int page = Math.max(1, (int) StandInBackend.parseLong(p.get("page")));
        double sum = 0;
        for (JsonObject record : all) {
            sum += record.get("amount").getAsDouble();
        }
        JsonArray details = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            details.add(all.get(i));
        }
        return StandInBackend.obj("sum", String.format("%.2f", sum), "details", details);
    }

    static synchronized List<JsonObject> list(Map<StandInBackend.Account, List<JsonObject>> map,
            StandInBackend.Account account) {
        List<JsonObject> list = map.get(account);
        if (list == null) {
            list = new ArrayList<>();
            map.put(account, list);
        }
        return list;
    }
}
