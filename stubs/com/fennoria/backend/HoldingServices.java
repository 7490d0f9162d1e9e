/*
 * Part of the stand-in backend (not the real service): the services of holdings and records (investments, maturity, transfer, cash-out, history).
 */
package com.fennoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.fennoria.backend.StandInBackend.error;
import static com.fennoria.backend.StandInBackend.obj;
import static com.fennoria.backend.StandInBackend.ok;

final class HoldingServices implements PartServices {

    /** Plan reservations per account phone; an account starts with one reservation of the first plan product. */
    final Map<String, List<JsonObject>> reservations = new HashMap<>();

    /**
     * Holdings per account phone bought before: the demo account starts with one auto-invest (智投) holding and one
     * holding of the sold-out car loan, other accounts with none.
     */
    final Map<String, List<JsonObject>> earlier = new HashMap<>();

    /** Fund flows per account phone that these services add (an auto-invest exit pays out). */
    final Map<String, List<JsonObject>> flows = new HashMap<>();

    /** Transfer requests per account phone: a loan holding put up for sale (TRANSFERRING for 72 hours). */
    final Map<String, List<JsonObject>> transfers = new HashMap<>();

    @Override
    public JsonObject call(StandInBackend b, String service, Map<String, String> p, StandInBackend.Account me) {
        switch (service) {
            case "product.transfer.list": // 转让专区, a public list: answered without a session
                return ok(openTransfers(b, p));
            case "plan.reservation.list":
            case "plan.reservation.cancel":
            case "user.investment.detail":
            case "user.investment.record.detail":
            case "user.plan.investment.advance.quit":
            case "user.plan.investment.redeem.queue":
            case "user.account.flow.detail.list":
            case "user.fund.flow.list":
            case "user.auto.tools.quit.info":
            case "user.auto.tools.quit.submit":
            case "user.car.loan.investment.list":
            case "user.car.loan.investment.show":
            case "user.auto.tools.transaction.list":
            case "user.auto.tools.investment.detail":
            case "user.investment.show":
            case "user.transfer.request.submit":
            case "user.transfer.request.list":
            case "user.loan.investment.list":
            case "user.plan.investment.list":
            case "user.new.user.investment.list":
                if (me == null) {
                    return error(StandInBackend.SESSION_EXPIRED, "登录已过期, 请重新登录");
                }
                break;
            default:
                return null;
        }
        switch (service) {
            case "plan.reservation.list":
                return ok(reservationList(b, me, p.get("status")));
            case "plan.reservation.cancel":
                return cancelReservation(b, me, p);
            case "user.investment.detail":
            case "user.investment.record.detail":
                return keepDetail(b, me, p);
            case "user.plan.investment.advance.quit":
                return advanceQuit(b, me, p);
            case "user.plan.investment.redeem.queue":
                return redeemQueue(b, me, p);
            case "user.fund.flow.list":
                return ok(fundFlows(b, me, p));
            case "user.auto.tools.quit.info":
            case "user.auto.tools.quit.submit":
                return autoToolQuit(b, me, p, service.endsWith("submit"));
            case "user.car.loan.investment.list":
                return ok(carLoans(b, me));
            case "user.car.loan.investment.show":
                return carLoanShow(b, me, p);
            case "user.auto.tools.transaction.list":
                return autoToolDeals(b, me, p);
            case "user.auto.tools.investment.detail":
                return autoToolShow(b, me, p);
            case "user.investment.show":
                return loanShow(b, me, p);
            case "user.transfer.request.submit":
                return transferSubmit(b, me, p);
            case "user.transfer.request.list":
                return ok(obj("totalCount", transfersOf(me).size(), "transferRequests", page(transferRows(b, me), p)));
            case "user.loan.investment.list":
                return ok(loanList(me, p));
            case "user.plan.investment.list":
            case "user.new.user.investment.list":
                return ok(planList(me, p, service.contains("new.user") ? "NEW_USER_INVEST" : "YDC"));
            default:
                return flowDetail(b, me, p);
        }
    }

    /**
     * In the bank-deposit mode the app sends no password (the bank confirms the operation); a password that is sent
     * must be the account's trade password.
     */
    static boolean passwordAccepted(StandInBackend.Account me, Map<String, String> p) {
        String password = p.get("password");
        return password == null || password.isEmpty() || me.dealPassword == null || me.dealPassword.equals(password);
    }

    List<JsonObject> reservationsOf(StandInBackend b, StandInBackend.Account me) {
        List<JsonObject> list = reservations.get(me.phone);
        if (list == null) {
            list = new ArrayList<>();
            for (JsonObject product : b.products) {
                // only the demo account has a reservation made before
                if ("13800000000".equals(me.phone) && "PLAN_REQUEST".equals(product.get("productType").getAsString())) {
                    list.add(obj("id", b.nextId++, "orderno", "R" + System.currentTimeMillis(), "amount", 10000,
                            "interest", expectedIncome(product, 10000), "status", "ORDERING", "statusName", "预约中", "planId", product.get("id"),
                            "planName", product.get("name"), "createdAt", StandInBackend.now(),
                            "reserveContractName", "预约协议", "reserveContractUrl", "/plan/reserveContract.html"));
                    break;
                }
            }
            reservations.put(me.phone, list);
        }
        return list;
    }

    /**
     * Reserves a plan for a later buying day (product.invest with a reserveDate): an open (ORDERING) reservation of the
     * amount, listed and cancellable; answered as a buy is, with the reserve day.
     */
    JsonObject reserve(StandInBackend b, StandInBackend.Account me, JsonObject product, double amount, Map<String, String> p) {
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(StandInBackend.parseLong(p.get("reserveDate"))));
        JsonObject reservation = obj("id", b.nextId++, "orderno", "R" + System.currentTimeMillis(), "amount", amount,
                "interest", expectedIncome(product, amount),
                "status", "ORDERING", "statusName", "预约中", "planId", product.get("id"), "planName", product.get("name"),
                "createdAt", StandInBackend.now(), "reserveDate", day,
                "reserveContractName", "预约协议", "reserveContractUrl", "/plan/reserveContract.html");
        reservationsOf(b, me).add(0, reservation);
        JsonArray done = new JsonArray();
        done.add(obj("date", StandInBackend.today(), "title", "预约成功", "desc", "预约" + String.format("%.2f", amount) + "元"));
        done.add(obj("date", day, "title", "预约投资日", "desc", product.get("name").getAsString()));
        return ok(obj("planBuyShowResult", obj("investmentName", product.get("name"), "startDate", day,
                "investmentNo", reservation.get("orderno"), "tipInfo", "预约日 " + day), "productBuyDoneList", done));
    }

    /** A plan's expected income on an amount: amount × rate × days / 365, in cents. */
    static double expectedIncome(JsonObject product, double amount) {
        int days = product.get("term").getAsInt() * ("month".equals(product.get("period").getAsString()) ? 30 : 1);
        return Math.round(amount * product.get("rate").getAsDouble() / 100 * days / 365 * 100) / 100.0;
    }

    JsonObject reservationList(StandInBackend b, StandInBackend.Account me, String status) {
        JsonArray list = new JsonArray();
        for (JsonObject reservation : reservationsOf(b, me)) {
            String state = reservation.get("status").getAsString();
            // The "ORDERING" tab lists the open and the cancelled reservations, the "SUCCESS" tab the invested ones.
            if ("SUCCESS".equals(status) == "SUCCESS".equals(state)) {
                list.add(reservation);
            }
        }
        return obj("totalCount", list.size(), "planReservationResponses", list);
    }

    JsonObject cancelReservation(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        for (JsonObject reservation : reservationsOf(b, me)) {
            if (reservation.get("id").getAsLong() != StandInBackend.parseLong(p.get("reservationId"))) {
                continue;
            }
            if (!passwordAccepted(me, p)) {
                return error("deal.password.error", "交易密码错误");
            }
            if (!"ORDERING".equals(reservation.get("status").getAsString())) {
                return error("reservation.not.cancelable", "该预约不能取消");
            }
            reservation.addProperty("status", "CANCELED");
            reservation.addProperty("statusName", "已取消");
            return ok(null);
        }
        return error("reservation.not.found", "预约记录不存在");
    }

    JsonObject keepDetail(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        JsonObject investment = b.findInvestment(me, p.get("investmentId"));
        if (investment == null) {
            investment = b.findInvestment(me, p.get("planInvestmentId"));
        }
        if (investment == null) {
            return error("investment.not.found", "投资记录不存在");
        }
        JsonArray bottoms = new JsonArray();
        // earning starts the day after the buy, as the buy's success steps say (开始计息)
        bottoms.add(obj("name", "起息日", "type", earnsFrom(investment).toString()));
        bottoms.add(obj("name", "状态", "type", investment.get("status")));
        return ok(obj("name", investment.get("productName"), "productType", investment.get("productType"),
                "left1", investment.get("amount"), "left1CN", "投资金额(元)", "right1", investment.get("benefit"),
                "right1CN", "预期收益(元)", "left2", investment.get("rate"), "left2CN", "年化利率(%)",
                "bottoms", bottoms));
    }

    /**
     * Quits a held plan investment before its end: the principal goes back to the balance, the benefit is forfeited.
     */
    JsonObject advanceQuit(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        JsonObject investment = b.findInvestment(me, p.get("planInvestmentId"));
        if (investment == null) {
            return error("investment.not.found", "投资记录不存在");
        }
        if (!passwordAccepted(me, p)) {
            return error("deal.password.error", "交易密码错误");
        }
        if (!"HOLDING".equals(investment.get("status").getAsString())) {
            return error("investment.not.quitable", "该投资不能提前退出");
        }
        me.balance += investment.get("amount").getAsDouble();
        addFlow(b, me, "TRANSACTION", "提前退出", investment.get("amount").getAsDouble(), true, investment.get("productName").getAsString());
        investment.addProperty("status", "DONE");
        investment.addProperty("benefit", 0);
        return ok(obj("dueManageVoList", new JsonArray(), "planDetails", new JsonArray()));
    }

    /**
     * The place of a quitting plan investment in the redeem queue: the holding investments bought before it.
     */
    JsonObject redeemQueue(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        JsonObject investment = b.findInvestment(me, p.get("planInvestmentId"));
        if (investment == null) {
            return error("investment.not.found", "投资记录不存在");
        }
        int spot = 0;
        for (JsonObject other : me.investments) {
            if (other == investment) {
                break;
            }
            if ("HOLDING".equals(other.get("status").getAsString())) {
                spot++;
            }
        }
        return ok(obj("queuingSpot", spot, "queuingDesc", "您前面还有" + spot + "笔退出申请", "reInvestAble", spot > 0,
                "reInvestButtonName", "再次出借"));
    }

    /**
     * The fields the plan detail pages read (user.plan.investment.show, user.tiered.plan.investment.show): name, figures,
     * state (LOCKING until the term ends, a tiered plan's holding until its next exit day, then REDEEMABLE; DONE once
     * quit), the lock end, its current period, the early exit a held plan
     * offers (the principal back, the benefit forfeited), and the maturity handling chosen.
     */
    static void addPlanShow(StandInBackend b, JsonObject investment, JsonObject show, JsonObject body) {
        boolean holds = "HOLDING".equals(investment.get("status").getAsString());
        long due = CashServices.dueDay(b, investment);
        JsonObject product = ProductServices.planOf(b, investment);
        int days = product == null ? 0 : product.get("term").getAsInt() * ("month".equals(product.get("period").getAsString()) ? 30 : 1);
        long left = Math.max(0, (due - System.currentTimeMillis() + 86399999L) / 86400000L);
        String end = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(due));
        double amount = investment.get("amount").getAsDouble();
        double benefit = investment.get("benefit").getAsDouble();
        String status = !holds ? "DONE" : left > 0 ? "LOCKING" : "REDEEMABLE";
        String statusCn = !holds ? "已退出" : left > 0 ? "锁定中" : "可提取";
        JsonObject exit = ProductServices.tieredExit(b, investment);
        JsonObject fields = obj("planId", product == null ? null : product.get("id"), "planName", investment.get("productName"),
                "amount", amount, "expectedBenefit", benefit, "benefit", 0, "investmentAt", investment.get("startAt"),
                "startDate", earnsFrom(investment).toString(), // earns from the next day
                "lockedEndAt", end, "nextEndDate", end, "remainingDaysUntilLockedAt",
                String.valueOf(left), "totalInvestDays", String.valueOf(days), "status", status, "statusCn", statusCn,
                "balanceAmount", amount + benefit, "balanceAmountTitle", "预期本息(元)", "currentPeriod", exit == null ? 1 : exit.get("period").getAsInt());
        for (Map.Entry<String, com.google.gson.JsonElement> field : fields.entrySet()) {
            show.add(field.getKey(), field.getValue());
        }
        body.addProperty("canUpdate", holds);
        JsonArray progresses = new JsonArray();
        progresses.add(obj("status", "出借成功", "date", investment.get("startAt"), "statusFinished", true));
        progresses.add(obj("status", "锁定期结束", "date", end, "statusFinished", !holds || left == 0));
        progresses.add(obj("status", "本息回款", "date", end, "statusFinished", !holds));
        body.add("investmentProgresses", progresses);
        body.add("investmentByPlanInvestmentResults", new JsonArray());
        body.add("advanceQuitResult", obj("planInvestmentId", investment.get("id"), "show", holds, "canClick", holds,
                "advanceQuitTitle", "提前退出", "principal", String.format("%.2f", amount), "interest", "0.00",
                "advanceQuitFee", "0.00", "advanceQuitDesc", "提前退出后本金回到账户余额, 不计收益",
                "alertTitle", "确认提前退出", "alertMsg", "退出后不再计算收益"));
        JsonArray tiers = new JsonArray();
        JsonArray rates = product == null ? null : ProductServices.tieredRates(product);
        for (int month = 1; month <= days / 30; month++) {
            if (rates != null) { // a tiered plan's month earns its tier's rate (a fraction), cut to the cent as the buy sums it
                JsonObject tier = rates.get(month - 1).getAsJsonObject();
                tiers.add(obj("tieredNumber", month, "rate", tier.get("rate"), "interest", ProductServices.monthInterest(amount, tier)));
                continue;
            }
            tiers.add(obj("tieredNumber", month, "rate", investment.get("rate"),
                    "interest", Math.round(amount * investment.get("rate").getAsDouble() / 100 * 30 / 365 * 100) / 100.0));
        }
        body.add("tieredCollectionPlanResults", tiers);
        if (investment.has("dueManageType")) {
            String type = investment.get("dueManageType").getAsString();
            body.add("planInvDueManageVo", obj("id", investment.get("id"), "planInvId", investment.get("id"), "dueManageType", type,
                    "newPlanId", investment.get("newPlanId")));
        }
        body.addProperty("dueHoldOperationDesc", ReinvestServices.wayName(b, ReinvestServices.currentWay(investment)));
    }

    /**
     * A holding as its row in my investments reads it: a plan's state, lock end and current maturity way as its details
     * send them, a loan's (or a cash loan's) state as its details send it and its last payback day, an auto-invest or a
     * car-loan holding's state as its details send it.
     */
    static JsonObject row(StandInBackend b, JsonObject investment) {
        JsonObject row = JinfuServices.copy(investment);
        String type = investment.has("productType") ? investment.get("productType").getAsString() : "";
        if ("PLAN_REQUEST".equals(type)) {
            JsonObject show = new JsonObject();
            JsonObject body = new JsonObject();
            addPlanShow(b, investment, show, body);
            row.add("status", show.get("status"));
            row.add("statusCn", show.get("statusCn"));
            row.add("endedAt", show.get("lockedEndAt"));
            row.addProperty("endedAtDesc", "锁定结束日");
            row.addProperty("dueManageType", ReinvestServices.currentWay(investment));
            row.add("dueManageTypeCn", body.get("dueHoldOperationDesc"));
        } else if ("LOAN_REQUEST".equals(type) || "HOUSE_REQUEST".equals(type) || "CASHING".equals(type)) {
            row.addProperty("status", loanStatus(investment)[0]);
            row.addProperty("statusCn", loanStatus(investment)[1]);
            row.addProperty("endedAt", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(CashServices.dueDay(b, investment))));
            row.addProperty("endedAtDesc", "到期日");
        } else if ("AUTO_TOOLS_REQUEST".equals(type) || "CAR_LOAN_REQUEST".equals(type)) {
            row.addProperty("status", earlierStatus(investment)[0]);
            row.addProperty("statusCn", earlierStatus(investment)[1]);
        }
        return row;
    }

    JsonObject flowDetail(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        JsonObject investment = b.findInvestment(me, p.get("accountFlowId"));
        JsonArray rows = new JsonArray();
        if (investment != null) {
            rows.add(obj("accountFlowDetailType", "INVEST", "fundDirection", "NEGATIVE",
                    "accountFlowDetailTypeDesc", "余额支付", "transactionAmount", investment.get("amount").getAsString()));
        }
        return ok(obj("accountFlowDetailResults", rows));
    }

    List<JsonObject> earlierOf(StandInBackend b, StandInBackend.Account me) {
        List<JsonObject> list = earlier.get(me.phone);
        if (list == null) {
            list = new ArrayList<>();
            // only the demo account has holdings from before (a new account's investments list none of them)
            if ("13800000000".equals(me.phone)) {
                list.add(obj("id", b.nextId++, "productType", "AUTO_TOOLS_REQUEST", "productName", "智投宝 12个月", "amount", 20000,
                        "benefit", 1560, "rate", 7.8, "startAt", StandInBackend.today(), "status", "HOLDING"));
                for (JsonObject product : b.products) {
                    if ("CAR_LOAN_REQUEST".equals(product.get("productType").getAsString())) {
                        list.add(obj("id", b.nextId++, "productId", product.get("id"), "productType", "CAR_LOAN_REQUEST",
                                "productName", product.get("name"), "amount", 5000, "benefit", 480, "rate", product.get("rate"),
                                "startAt", StandInBackend.today(), "status", "HOLDING"));
                        break;
                    }
                }
            }
            earlier.put(me.phone, list);
        }
        return list;
    }

    /** The account's holdings: those it started with (auto-invest, car loan) first, then those bought. */
    List<JsonObject> holdingsOf(StandInBackend b, StandInBackend.Account me) {
        List<JsonObject> holdings = new ArrayList<>(earlierOf(b, me));
        holdings.addAll(me.investments);
        return holdings;
    }

    /** The account's holding of that id and product type: one it started with, or one bought since. */
    JsonObject earlierHolding(StandInBackend b, StandInBackend.Account me, String id, String productType) {
        for (JsonObject holding : holdingsOf(b, me)) {
            if (holding.get("id").getAsLong() == StandInBackend.parseLong(id)
                    && productType.equals(holding.get("productType").getAsString())) {
                return holding;
            }
        }
        return null;
    }

    /** Adds a fund flow of the account (a payout or a payment from the balance), stamped now. */
    void addFlow(StandInBackend b, StandInBackend.Account me, String type, String desc, double amount, boolean in, String remark) {
        flows.computeIfAbsent(me.phone, k -> new ArrayList<>()).add(obj("fundType", type, "fundTypeDesc", desc,
                "transactionAmount", String.format("%.2f", amount), "fundDirection", in ? "POSITIVE" : "NEGATIVE",
                "createdAt", StandInBackend.now(), "code", "F" + b.nextId, "remark", remark, "id", b.nextId++));
    }

    /** The account's recharge or withdrawal records as the money services keep them (newest first), as fund flows. */
    static List<JsonObject> moneyFlows(StandInBackend b, StandInBackend.Account me, String service, String type, boolean in) {
        List<JsonObject> rows = new ArrayList<>();
        for (int page = 1; ; page++) {
            Map<String, String> p = new HashMap<>();
            p.put("page", String.valueOf(page));
            JsonArray details = StandInBackend.PARTS[2].call(b, service, p, me).getAsJsonObject("body").getAsJsonArray("details");
            if (details.size() == 0) {
                return rows;
            }
            for (com.google.gson.JsonElement record : details) {
                JsonObject r = record.getAsJsonObject();
                rows.add(0, obj("fundType", type, "fundTypeDesc", r.get("type"), "transactionAmount", r.get("amount"),
                        "fundDirection", in ? "POSITIVE" : "NEGATIVE", "createdAt", r.get("createdAt"), "code", type.charAt(0) + r.get("createdAt").getAsString().replaceAll("\\D", ""),
                        "remark", r.get("type")));
            }
        }
    }

    /**
     * The account's fund flows, newest first, each with the balance after it: recharges, withdrawals, investments (paid
     * from the balance) and the payouts and payments added here; fundType "" lists all, else the flows of that type.
     */
    JsonObject fundFlows(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        List<JsonObject> all = new ArrayList<>();
        all.addAll(moneyFlows(b, me, "deposit.recharge.record.list", "RECHARGE", true));
        all.addAll(moneyFlows(b, me, "deposit.withdraw.record.list", "WITHDRAW", false));
        for (JsonObject investment : me.investments) {
            all.add(obj("fundType", "TRANSACTION", "fundTypeDesc", "投资",
                    "transactionAmount", String.format("%.2f", investment.get("amount").getAsDouble()), "fundDirection", "NEGATIVE",
                    "createdAt", investment.has("createdAt") ? investment.get("createdAt") : investment.get("startAt"),
                    "code", "T" + investment.get("id").getAsString(), "remark", investment.get("productName"), "id", investment.get("id")));
        }
        all.addAll(flows.getOrDefault(me.phone, new ArrayList<>()));
        // in the order they happened (by time, then ids given out in turn); the balance after each, back from today's
        all.sort((x, y) -> x.get("createdAt").getAsString().compareTo(y.get("createdAt").getAsString()) != 0
                ? x.get("createdAt").getAsString().compareTo(y.get("createdAt").getAsString())
                : Long.compare(x.has("id") ? x.get("id").getAsLong() : 0, y.has("id") ? y.get("id").getAsLong() : 0));
        double balance = me.balance;
        String fundType = p.get("fundType");
        JsonArray rows = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject row = JinfuServices.copy(all.get(i));
            row.addProperty("totalBalanceAmount", Math.round(balance * 100) / 100.0);
            double amount = row.get("transactionAmount").getAsDouble();
            balance -= "POSITIVE".equals(row.get("fundDirection").getAsString()) ? amount : -amount;
            if (fundType == null || fundType.isEmpty() || fundType.equals(row.get("fundType").getAsString())) {
                rows.add(row);
            }
        }
        return obj("totalCount", rows.size(), "transactionHistoryResults", page(rows, p));
    }

    /**
     * An auto-invest or car-loan holding's state as its details name it: a held auto-invest holding is LOCKING, an ended
     * one EXITING (退出中); a held car loan is SIGNED, the car loans' repaying state; both 持有中 while held.
     */
    static String[] earlierStatus(JsonObject holding) {
        boolean holds = "HOLDING".equals(holding.get("status").getAsString());
        if ("AUTO_TOOLS_REQUEST".equals(holding.get("productType").getAsString())) {
            return holds ? new String[]{"LOCKING", "持有中"} : new String[]{"EXITING", "退出中"};
        }
        return holds ? new String[]{"SIGNED", "持有中"} : new String[]{holding.get("status").getAsString(), holding.get("status").getAsString()};
    }

    /** The day a holding starts to earn (开始计息): the day after its buy. */
    static java.time.LocalDate earnsFrom(JsonObject holding) {
        return java.time.LocalDate.parse(holding.get("startAt").getAsString()).plusDays(1);
    }

    /** The last day a holding counts as of that day: that day, or the day it ended (endedOn: its exit, its sale, a transfer-out) if before. */
    static java.time.LocalDate earnsTo(JsonObject holding, java.time.LocalDate day) {
        java.time.LocalDate end = holding.has("endedOn") ? java.time.LocalDate.parse(holding.get("endedOn").getAsString()) : day;
        return end.isBefore(day) ? end : day;
    }

    /**
     * A holding's income earned as of that day: its rate for each day since it started earning (开始计息, the day after
     * its buy) to that day, or to the day it ended (endedOn: its exit, its sale) if before, amount × rate × days / 365,
     * cut to the cent; a tiered plan's day at its month's rate (each 30 days of its tier chart from its start).
     */
    static double earned(StandInBackend b, JsonObject holding, java.time.LocalDate day) {
        long days = Math.max(0, java.time.temporal.ChronoUnit.DAYS.between(earnsFrom(holding), earnsTo(holding, day)));
        JsonObject plan = ProductServices.planOf(b, holding);
        JsonArray tiers = plan == null ? null : ProductServices.tieredRates(plan, java.time.LocalDate.parse(holding.get("startAt").getAsString()));
        double amount = holding.get("amount").getAsDouble();
        double income = tiers != null ? 0 : amount * holding.get("rate").getAsDouble() / 100 * days / 365;
        // the days start + k + 1 to start + k + 30 are month k / 30 + 1, to its currentPeriodQuitDate (past the chart: its last)
        for (long k = 0; tiers != null && k < days; k += 30) {
            income += amount * tiers.get((int) Math.min(k / 30, tiers.size() - 1)).getAsJsonObject().get("rate").getAsDouble() * Math.min(30, days - k) / 365;
        }
        return new java.math.BigDecimal(income).setScale(2, java.math.RoundingMode.DOWN).doubleValue();
    }

    /**
     * The exit of an auto-invest holding: the info shows what comes back (principal and the income earned to date, less
     * a 0.5% service fee); the submit pays it to the balance and ends the holding. An ended holding can't exit again.
     */
    JsonObject autoToolQuit(StandInBackend b, StandInBackend.Account me, Map<String, String> p, boolean submit) {
        JsonObject holding = earlierHolding(b, me, p.get("investmentId"), "AUTO_TOOLS_REQUEST");
        if (holding == null) {
            return error("investment.not.found", "投资记录不存在");
        }
        if (!"HOLDING".equals(holding.get("status").getAsString())) {
            return error("investment.not.quitable", "该投资已申请退出");
        }
        double total = holding.get("amount").getAsDouble() + earned(b, holding, java.time.LocalDate.now());
        double fee = Math.round(total * 0.5) / 100.0;
        if (!submit) {
            return ok(obj("investmentId", holding.get("id"), "investmentName", holding.get("productName"), "totalAmount", total,
                    "serviceFee", fee, "collectAmount", total - fee, "quitDesc", "退出后资金将回到账户余额"));
        }
        if (!passwordAccepted(me, p)) {
            return error("deal.password.error", "交易密码错误");
        }
        holding.addProperty("status", "EXITED");
        holding.addProperty("endedOn", StandInBackend.today());
        me.balance += total - fee;
        addFlow(b, me, "TRANSACTION", "智投退出", total - fee, true, holding.get("productName").getAsString());
        return ok(null);
    }

    /** The deals of an auto-invest holding: its purchase, and its exit once quit; times as epoch milliseconds. */
    JsonObject autoToolDeals(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        JsonObject holding = earlierHolding(b, me, p.get("investmentId"), "AUTO_TOOLS_REQUEST");
        if (holding == null) {
            return error("investment.not.found", "投资记录不存在");
        }
        JsonArray rows = new JsonArray();
        rows.add(obj("fundType", "AUTO_TOOLS_INVESTMENT", "fundTypeDesc", "智投买入", "fundDirection", "NEGATIVE",
                "transactionAmount", String.format("%.2f", holding.get("amount").getAsDouble()),
                "createdAt", String.valueOf(System.currentTimeMillis()), "code", "A" + holding.get("id").getAsString(),
                "remark", holding.get("productName")));
        return ok(obj("totalCount", rows.size(), "autoToolsTransactions", rows));
    }

    /**
     * The auto-invest holding's details (ZhiDongTouInvestmentDetailsFragment): a held one is LOCKING (the state whose
     * principal and value, the principal with the income earned to date, its amounts part shows), an ended one shows as
     * exiting.
     */
    JsonObject autoToolShow(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        JsonObject holding = earlierHolding(b, me, p.get("investmentId"), "AUTO_TOOLS_REQUEST");
        if (holding == null) {
            return error("investment.not.found", "投资记录不存在");
        }
        boolean holds = "HOLDING".equals(holding.get("status").getAsString());
        double amount = holding.get("amount").getAsDouble();
        double benefit = holding.get("benefit").getAsDouble();
        double income = earned(b, holding, java.time.LocalDate.now());
        String[] status = earlierStatus(holding);
        return ok(obj("autoToolsId", 0, "autoToolInvestmentShowResult", obj("id", holding.get("id"), "title", holding.get("productName"),
                "status", status[0], "statusCn", status[1], "initAmount", amount,
                "benefit", benefit, "combinedAmount", amount + income, "debtAmount", amount, "waitingInvestAmount", income,
                "interestRate", holding.get("rate").getAsDouble() / 100, "investmentAt", holding.get("startAt"), "canQuit", holds),
                "investmentProgresses", new JsonArray(), "investmentByAutoToolResults", new JsonArray(),
                "autoToolsRateConfigResults", new JsonArray()));
    }

    JsonObject carLoans(StandInBackend b, StandInBackend.Account me) {
        JsonArray list = new JsonArray();
        for (JsonObject holding : earlierOf(b, me)) {
            if ("CAR_LOAN_REQUEST".equals(holding.get("productType").getAsString())) {
                list.add(obj("id", holding.get("id"), "productId", holding.get("productId"), "title", holding.get("productName"),
                        "amount", holding.get("amount"), "expectInterest", holding.get("benefit"), "status", holding.get("status"),
                        "investmentAt", holding.get("startAt")));
            }
        }
        return obj("totalCount", list.size(), "carLoanInvestments", list);
    }

    JsonObject carLoanShow(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        JsonObject holding = earlierHolding(b, me, p.get("investmentId"), "CAR_LOAN_REQUEST");
        if (holding == null) {
            return error("investment.not.found", "投资记录不存在");
        }
        String[] status = earlierStatus(holding);
        return ok(obj("carLoanInvestment", obj("title", holding.get("productName"), "amount", holding.get("amount"),
                "expectInterest", holding.get("benefit"), "interestAmount", 0, "investmentAt", holding.get("startAt"),
                "nextCollectionAt", java.time.LocalDate.parse(holding.get("startAt").getAsString()).plusMonths(1).toString(), "settledInstalments", 0, "numberOfInstalments", 12,
                "productId", holding.get("productId"), "status", status[0], "statusCn", status[1])));
    }

    /** One page (20 rows) of the list, the page the request names. */
    static JsonArray page(JsonArray rows, Map<String, String> p) {
        int page = (int) StandInBackend.parseLong(p.get("page"));
        JsonArray pageRows = new JsonArray();
        for (int i = page * 20; i < rows.size() && i < page * 20 + 20; i++) {
            pageRows.add(rows.get(i));
        }
        return pageRows;
    }

    List<JsonObject> transfersOf(StandInBackend.Account me) {
        List<JsonObject> list = transfers.get(me.phone);
        if (list == null) {
            list = new ArrayList<>();
            transfers.put(me.phone, list);
        }
        return list;
    }

    /** A loan holding's state as its detail and list pages name it: repaying, under transfer, sold on transfer, settled. */
    static String[] loanStatus(JsonObject investment) {
        switch (investment.get("status").getAsString()) {
            case "HOLDING":
                return new String[]{"SIGNED", "回款中"};
            case "TRANSFERRING":
                return new String[]{"TRANSFERRING", "转让中"};
            case "TRANSFERRED":
                return new String[]{"TRANSFERRED", "已转让"};
            case "DONE":
                return new String[]{"SETTLED", "已结清"};
            default:
                return new String[]{investment.get("status").getAsString(), investment.get("status").getAsString()};
        }
    }

    /**
     * A loan holding's details: its state, whether it can be put up for transfer (a repaying holding can) and its
     * transfer records (the transfer request made of it, with its price and, once sold, its buyer).
     */
    JsonObject loanShow(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        JsonObject answer = b.investmentShow(me, p);
        JsonObject investment = b.findInvestment(me, p.get("investmentId"));
        if (investment == null) {
            return answer;
        }
        JsonObject body = answer.getAsJsonObject("body");
        JsonObject show = body.getAsJsonObject("investmentShowResult");
        String[] status = loanStatus(investment);
        boolean repaying = "SIGNED".equals(status[0]);
        show.addProperty("status", status[0]);
        show.addProperty("statusCn", status[1]);
        show.addProperty("investmentAt", investment.get("startAt").getAsString());
        List<double[]> paybacks = CashServices.paybacks(b, investment);
        show.addProperty("nextCollectionDay", paybacks.isEmpty() ? ""
                : new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date((long) paybacks.get(0)[0])));
        show.addProperty("canTransfer", repaying);
        show.addProperty("canNotTransferReason", repaying ? "" : status[1]);
        JsonArray records = new JsonArray();
        JsonObject transfer = transferOf(me, investment);
        if (transfer != null) {
            show.add("transferExpiredAt", transfer.get("expiredAt"));
            show.add("transferPrice", transfer.get("transferPrice"));
            records.add(obj("creditor", StandInBackend.maskedPhone(me.phone),
                    "assignee", transfer.has("assignee") ? transfer.get("assignee") : "待受让",
                    "transferPrice", transfer.get("transferPrice"), "transferAt", transfer.get("transferAt")));
        }
        body.add("transferRecords", records);
        return answer;
    }

    /** Puts a repaying loan holding up for transfer at its principal, for 72 hours. */
    JsonObject transferSubmit(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        JsonObject investment = b.findInvestment(me, p.get("investmentId"));
        if (investment == null) {
            return error("investment.not.found", "投资记录不存在");
        }
        if (!passwordAccepted(me, p)) {
            return error("deal.password.error", "交易密码错误");
        }
        String type = investment.get("productType").getAsString();
        if (!"HOLDING".equals(investment.get("status").getAsString())
                || !("LOAN_REQUEST".equals(type) || "HOUSE_REQUEST".equals(type))) {
            return error("investment.not.transferable", "该投资不能转让");
        }
        investment.addProperty("status", "TRANSFERRING");
        transfersOf(me).add(obj("id", b.nextId++, "investmentId", investment.get("id"), "title", investment.get("productName"),
                "investmentAmount", investment.get("amount"), "transferPrice", investment.get("amount"),
                "transferAt", StandInBackend.today(), "expiredAt", System.currentTimeMillis() + 72 * 3600 * 1000L));
        return ok(null);
    }

    /** The account's transfer requests, newest first, as the transfer list reads them: each in its holding's state. */
    JsonArray transferRows(StandInBackend b, StandInBackend.Account me) {
        JsonArray rows = new JsonArray();
        List<JsonObject> list = transfersOf(me);
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject transfer = list.get(i);
            long left = Math.max(0, (transfer.get("expiredAt").getAsLong() - System.currentTimeMillis()) / 1000);
            String[] status = loanStatus(b.findInvestment(me, transfer.get("investmentId").getAsString()));
            rows.add(obj("id", transfer.get("id"), "investmentId", transfer.get("investmentId"), "productId", transfer.get("investmentId"),
                    "title", transfer.get("title"), "investmentAmount", transfer.get("investmentAmount"),
                    "remainingSeconds", left, "status", status[0], "statusCn", status[1],
                    "transferOutAt", transfer.get("transferOutAt")));
        }
        return rows;
    }

    /** The transfer request made of the account's holding, or null. */
    JsonObject transferOf(StandInBackend.Account me, JsonObject investment) {
        for (JsonObject transfer : transfersOf(me)) {
            if (transfer.get("investmentId").getAsLong() == investment.get("id").getAsLong()) {
                return transfer;
            }
        }
        return null;
    }

    /** A transfer's fee, as its apply screen states it (transferCost): 0.3% of the holding's principal, in cents. */
    static double transferCost(JsonObject investment) {
        return Math.round(investment.get("amount").getAsDouble() * 0.3) / 100.0;
    }

    /**
     * A loan holding put up for transfer (TRANSFERRING; the transfer's id is the holding's, as product.transfer.detail
     * has it) as product.invest buys it: the loan's own product, at the transfer price (the one amount it takes), with
     * its seller; null when no account has it on sale.
     */
    JsonObject onSale(StandInBackend b, String id) {
        StandInBackend.Account seller = sellerOf(b, id);
        JsonObject holding = seller == null ? null : b.findInvestment(seller, id);
        JsonObject loan = holding == null ? null : ProductServices.planOf(b, holding);
        if (loan == null) {
            return null;
        }
        JsonObject sale = JinfuServices.copy(loan);
        JsonObject transfer = transferOf(seller, holding);
        sale.add("minInvestAmount", transfer.get("transferPrice"));
        sale.add("remainAmount", transfer.get("transferPrice"));
        sale.addProperty("seller", seller.phone);
        sale.add("holdingId", holding.get("id"));
        return sale;
    }

    /** The account that has its loan holding of that id (the transfer's id) on sale (TRANSFERRING), or null. */
    StandInBackend.Account sellerOf(StandInBackend b, String id) {
        for (String phone : transfers.keySet()) {
            JsonObject holding = b.findInvestment(b.accounts.get(phone), id);
            if (holding != null && "TRANSFERRING".equals(holding.get("status").getAsString())) {
                return b.accounts.get(phone);
            }
        }
        return null;
    }

    /**
     * Ends a transfer request the buyer has paid ({@link #onSale}'s answer): the seller's holding TRANSFERRED, the request
     * with the time it went out and the buyer's masked phone, and the price less the fee paid to the seller.
     */
    void sold(StandInBackend b, StandInBackend.Account buyer, JsonObject sale) {
        StandInBackend.Account seller = b.accounts.get(sale.get("seller").getAsString());
        JsonObject holding = b.findInvestment(seller, sale.get("holdingId").getAsString());
        JsonObject transfer = transferOf(seller, holding);
        holding.addProperty("status", "TRANSFERRED");
        holding.addProperty("endedOn", StandInBackend.today());
        transfer.addProperty("transferOutAt", StandInBackend.now());
        transfer.addProperty("assignee", StandInBackend.maskedPhone(buyer.phone));
        double paid = transfer.get("transferPrice").getAsDouble() - transferCost(holding);
        seller.balance += paid;
        addFlow(b, seller, "TRANSACTION", "转让", paid, true, holding.get("productName").getAsString());
    }

    /**
     * Every account's open transfer request (its holding still TRANSFERRING, its 72 hours not over) as 转让专区 lists it
     * (ProductServices.transferModel: the row's id is its holding's), newest first, or by the sort the screen sends
     * (type rate, price or term; arrow ASC or DESC).
     */
    JsonObject openTransfers(StandInBackend b, Map<String, String> p) {
        List<JsonObject[]> open = new ArrayList<>(); // {request, row}
        for (StandInBackend.Account account : b.accounts.values()) {
            for (JsonObject transfer : transfersOf(account)) {
                JsonObject investment = b.findInvestment(account, transfer.get("investmentId").getAsString());
                if (investment != null && "TRANSFERRING".equals(investment.get("status").getAsString())
                        && transfer.get("expiredAt").getAsLong() > System.currentTimeMillis()) {
                    open.add(new JsonObject[]{transfer, ProductServices.transferModel(b, investment, transfer)});
                }
            }
        }
        String type = p.get("type");
        Comparator<JsonObject[]> order = Comparator.comparingLong(x -> -x[0].get("id").getAsLong());
        if ("rate".equals(type) || "price".equals(type) || "term".equals(type)) {
            String field = "price".equals(type) ? "transferPrice" : type;
            Comparator<JsonObject[]> sort = Comparator.comparingDouble(x -> x[1].get(field).getAsDouble());
            order = ("DESC".equals(p.get("arrow")) ? sort.reversed() : sort).thenComparing(order);
        }
        open.sort(order);
        JsonArray rows = new JsonArray();
        for (JsonObject[] transfer : open) {
            rows.add(transfer[1]);
        }
        return obj("totalCount", rows.size(), "transferDetails", page(rows, p));
    }

    /** The account's loan holdings (腾信宝 and house loans), in the order bought. */
    JsonObject loanList(StandInBackend.Account me, Map<String, String> p) {
        JsonArray rows = new JsonArray();
        for (JsonObject investment : me.investments) {
            String type = investment.get("productType").getAsString();
            if ("LOAN_REQUEST".equals(type) || "HOUSE_REQUEST".equals(type)) {
                String[] status = loanStatus(investment);
                rows.add(obj("id", investment.get("id"), "title", investment.get("productName"), "investmentAmount", investment.get("amount"),
                        "settledPrincipalAndInterest", 0, "investmentAt", investment.get("startAt"), "status", status[0],
                        "statusCn", status[1]));
            }
        }
        return obj("totalCount", rows.size(), "investmentResults", page(rows, p));
    }

    /** The account's plan holdings of the plan type (优定存 YDC, new-user NEW_USER_INVEST), in the order bought. */
    JsonObject planList(StandInBackend.Account me, Map<String, String> p, String planType) {
        JsonArray rows = new JsonArray();
        for (JsonObject investment : me.investments) {
            if (investment.has("planType") && planType.equals(investment.get("planType").getAsString())) {
                boolean done = "DONE".equals(investment.get("status").getAsString());
                rows.add(obj("id", investment.get("id"), "investmentId", investment.get("id"), "investmentName", investment.get("productName"),
                        "title", investment.get("productName"), "amount", investment.get("amount"), "expectInterest", investment.get("benefit"),
                        "interestAmount", 0, "status", done ? "DONE" : "COLLECTING", "statusCn", done ? "已退出" : "持有中"));
            }
        }
        return obj("totalCount", rows.size(), "investments", page(rows, p));
    }
}
