/*
 * Part of the stand-in backend (not the real service): the services of rewards and engagement (coupons, madou, sign-in, tasks, VIP, invitations).
 */
package com.fennoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RewardServices implements PartServices {

    static final int PAGE_SIZE = 10;
    /** Madou a sign-in gives on each day of the streak: the app's day strip, its last figure from the fifth day on. */
    static final int[] SIGN_STRIP = {2, 3, 4, 5, 6, 6, 6};

    /** Per account: madou balance, its transactions and exchanges, the last sign-in day and the streak. */
    static final class Madou {
        long balance = 100;
        final List<JsonObject> transactions = new ArrayList<>();
        final List<JsonObject> exchanges = new ArrayList<>();
        String lastSignDay;
        int streak;
    }

    final Map<Long, Madou> madou = new HashMap<>();

    /** Per account: the coupons of the other kinds, each account is given one unused of each at first. */
    static final class CouponKinds {
        final List<JsonObject> interest = new ArrayList<>();
        final List<JsonObject> funds = new ArrayList<>();
        final List<JsonObject> fullRebate = new ArrayList<>();
    }

    final Map<StandInBackend.Account, CouponKinds> kinds = new HashMap<>();

    CouponKinds kinds(StandInBackend b, StandInBackend.Account me) {
        CouponKinds k = kinds.get(me);
        if (k == null) {
            k = new CouponKinds();
            k.interest.add(StandInBackend.obj("id", b.nextId++, "rate", 0.01, "interestDaysDesc", "加息30天", "statusNew", "UNUSE",
                    "status", "UNUSE", "startDate", StandInBackend.today(), "endDate", "2099-12-31 23:59:59",
                    "useConditionDesc", "满1000元可用", "remark", "新手加息券"));
            k.funds.add(StandInBackend.obj("id", b.nextId++, "amount", 10000, "term", 3, "termDesc", "3天", "status", "UNUSED",
                    "startDate", StandInBackend.today(), "forProductsDesc", "", "remark", "体验理财金"));
            k.fullRebate.add(StandInBackend.obj("name", "满返券", "amount", 30, "useConditionDesc", "满5000元返30元",
                    "forProductsDesc", "全部产品", "remark", "", "status", "UNUSE"));
            kinds.put(me, k);
        }
        return k;
    }

    /** The coupons of the status asked for, one page, with their count. */
    static JsonObject statusPage(List<JsonObject> all, Map<String, String> p, String listName) {
        List<JsonObject> of = new ArrayList<>();
        for (JsonObject c : all) {
            if (c.get("status").getAsString().equals(p.get("status"))) {
                of.add(c);
            }
        }
        return StandInBackend.obj("totalCount", of.size(), listName, page(of, page(p)));
    }

    @Override
    public JsonObject call(StandInBackend b, String service, Map<String, String> p, StandInBackend.Account me) {
        switch (service) {
            case "user.invitation.list":
                return StandInBackend.ok(invitationList(b, me, page(p)));
            case "user.madou.transaction.list":
                return StandInBackend.ok(StandInBackend.obj("totalCount", madou(me).transactions.size(),
                        "maDouTransactionResults", page(madou(me).transactions, page(p))));
            case "user.madou.exchange.list":
                return StandInBackend.ok(StandInBackend.obj("totalCount", madou(me).exchanges.size(),
                        "maDouExchangeResults", page(madou(me).exchanges, page(p))));
            case "user.madou.exchange.types":
                JsonArray types = new JsonArray();
                types.add(StandInBackend.obj("type", "COUPON", "name", "优惠券"));
                types.add(StandInBackend.obj("type", "RED_PACKAGE", "name", "红包"));
                return StandInBackend.ok(StandInBackend.obj("maDouExchangeTypes", types));
            case "user.madou.exchange":
                return exchange(b, me, p);
            case "user.sign.info.get":
                return StandInBackend.ok(StandInBackend.obj("userSignInfoResult", signInfo(me)));
            case "user.sign.in":
                return signIn(me);
            // the coupon tabs: interest-rate coupons, trial funds (理财金), full-rebate coupons; one status, one page
            case "user.interest.coupon.list":
                return StandInBackend.ok(statusPage(kinds(b, me).interest, p, "interestCoupons"));
            case "user.management.fund.list":
                return StandInBackend.ok(statusPage(kinds(b, me).funds, p, "managementFunds"));
            case "user.full.rebate.coupon.list":
                return StandInBackend.ok(statusPage(kinds(b, me).fullRebate, p, "fullRebateCouponResults"));
            default:
                return null;
        }
    }

    static int page(Map<String, String> p) {
        try {
            return Integer.parseInt(p.get("page"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray page(List<JsonObject> all, int page) {
        JsonArray list = new JsonArray();
        for (int i = page * PAGE_SIZE; i < all.size() && i < (page + 1) * PAGE_SIZE; i++) {
            list.add(all.get(all.size() - 1 - i));
        }
        return list;
    }

    /** The accounts that registered with this account's invite code. */
    static List<StandInBackend.Account> invitees(StandInBackend b, StandInBackend.Account me) {
        List<StandInBackend.Account> list = new ArrayList<>();
        for (StandInBackend.Account a : b.accounts.values()) {
            if (a != me && me.inviteCode.equalsIgnoreCase(String.valueOf(a.inviterCode))) {
                list.add(a);
            }
        }
        return list;
    }

    JsonObject invitationList(StandInBackend b, StandInBackend.Account me, int page) {
        List<JsonObject> friends = new ArrayList<>();
        for (StandInBackend.Account a : invitees(b, me)) {
            String investmentAt = a.investments.isEmpty() ? "" : String.valueOf(a.investments.get(0).get("startAt"));
            friends.add(0, StandInBackend.obj("name", StandInBackend.maskedPhone(a.phone),
                    "registerAt", StandInBackend.today(), "investmentAt", investmentAt));
        }
        return StandInBackend.obj("totalCount", friends.size(), "invitationInfoResults", page(friends, page));
    }

    /** The madou balance of an account (the user centre shows it). */
    static long madouBalance(StandInBackend.Account a) {
        for (PartServices part : StandInBackend.PARTS) {
            if (part instanceof RewardServices) {
                return ((RewardServices) part).madou(a).balance;
            }
        }
        return 0;
    }

    Madou madou(StandInBackend.Account me) {
        Madou m = madou.get(me.id);
        if (m == null) {
            m = new Madou();
            madou.put(me.id, m);
        }
        return m;
    }

    void record(Madou m, long amount, String desc) {
        m.balance += amount;
        m.transactions.add(StandInBackend.obj("createdAt", StandInBackend.now(), "fundTypeDesc", desc,
                "transactionAmount", (amount > 0 ? "+" : "") + amount));
    }

    /** Ten madou make one yuan; a coupon or red packet of that amount is added to the account. */
    JsonObject exchange(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        Madou m = madou(me);
        long quantity;
        try {
            quantity = Long.parseLong(p.get("quantity"));
        } catch (NumberFormatException e) {
            return StandInBackend.error("madou.quantity.invalid", "请输入兑换数量");
        }
        if (quantity <= 0 || quantity % 10 != 0) {
            return StandInBackend.error("madou.quantity.invalid", "兑换数量须为10的倍数");
        }
        if (quantity > m.balance) {
            return StandInBackend.error("madou.not.enough", "麻豆余额不足");
        }
        String type = p.get("type");
        String typeDesc = "RED_PACKAGE".equals(type) ? "红包" : "优惠券";
        record(m, -quantity, "兑换" + typeDesc);
        if (!"RED_PACKAGE".equals(type)) {
            me.coupons.add(b.coupon(quantity / 10, "麻豆兑换", "UNUSE"));
        }
        m.exchanges.add(StandInBackend.obj("exchangeType", type, "exchangeTypeDesc", typeDesc, "maDouQuantity", quantity,
                "exchangeQuantity", quantity / 10, "exchangeQuantityDesc", (quantity / 10) + "元", "exchangeAt", StandInBackend.now()));
        return StandInBackend.ok(StandInBackend.obj("maDouRemainingQuantity", m.balance));
    }

    JsonObject signInfo(StandInBackend.Account me) {
        Madou m = madou(me);
        boolean today = StandInBackend.today().equals(m.lastSignDay);
        int streak = today || isYesterday(m.lastSignDay) ? m.streak : 0;
        return StandInBackend.obj("isSignTaskEnabled", true, "isSignedOnToday", today,
                "maDouQuantityOnToday", signFigure(today ? streak : streak + 1),
                "maDouQuantityOnTomorrow", signFigure(today ? streak + 1 : streak + 2), "continuousSignDays", streak);
    }

    JsonObject signIn(StandInBackend.Account me) {
        Madou m = madou(me);
        String today = StandInBackend.today();
        if (today.equals(m.lastSignDay)) {
            return StandInBackend.error("sign.already", "今天已签到");
        }
        m.streak = isYesterday(m.lastSignDay) ? m.streak + 1 : 1;
        m.lastSignDay = today;
        record(m, signFigure(m.streak), "签到奖励");
        return StandInBackend.ok(null);
    }

    /** The madou of the streak's day (1 for the first). */
    static int signFigure(int day) {
        return SIGN_STRIP[Math.min(day, SIGN_STRIP.length) - 1];
    }

    static boolean isYesterday(String day) {
        return day != null && day.equals(new java.text.SimpleDateFormat("yyyy-MM-dd")
                .format(new java.util.Date(System.currentTimeMillis() - 24L * 3600 * 1000)));
    }
}
