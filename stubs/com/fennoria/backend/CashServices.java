/*
 * Part of the stand-in backend (not the real service): cash-out against holdings, its repayment, and the payment calendar.
 */
package com.fennoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.fennoria.backend.StandInBackend.error;
import static com.fennoria.backend.StandInBackend.obj;
import static com.fennoria.backend.StandInBackend.ok;
import static com.fennoria.backend.StandInBackend.parseDouble;
import static com.fennoria.backend.StandInBackend.parseLong;

final class CashServices implements PartServices {

    /** The one cashing product: 30 days at 8% a year, a 0.1% fee, 100 up to 90% of the holding's principal. */
    static final int TERM = 30;
    static final double RATE = 0.08;
    static final double FEE_RATE = 0.001;
    static final double MAX_PERCENT = 0.9;
    static final int PAGE_SIZE = 10;

    /** The cash-outs (debts) of each account phone. */
    final Map<String, List<JsonObject>> loans = new HashMap<>();

    /** Adds the cashing terms to the detail of a holding that can still be cashed out (user.plan.investment.show). */
    static void addCashingTerms(JsonObject show, JsonObject investment) {
        show.addProperty("planName", investment.get("productName").getAsString());
        if (!"HOLDING".equals(investment.get("status").getAsString())) {
            return;
        }
        JsonArray products = new JsonArray();
        products.add(obj("cashingProductId", 1, "term", TERM, "period", "day", "rate", RATE, "cashingProductServeRate", FEE_RATE,
                "minPrincipal", 100, "maxPrincipal", (int) (investment.get("amount").getAsDouble() * MAX_PERCENT),
                "maxPrincipalPercent", MAX_PERCENT));
        // "cashing": a cash-out against the holding is open (not repaid), so no other can be applied for
        boolean cashing = false;
        for (List<JsonObject> list : ((CashServices) StandInBackend.PARTS[10]).loans.values()) {
            for (JsonObject loan : list) {
                cashing |= loan.get("productId").getAsLong() == investment.get("id").getAsLong() && !"SETTED".equals(loan.get("status").getAsString());
            }
        }
        show.addProperty("cashing", cashing);
        show.add("cashingProductVOs", products);
        show.addProperty("cashingDesc", "变现金额最高为出借本金的90%");
        show.addProperty("cashingContractDesc", "《借款协议》");
        show.addProperty("cashingContract", StandInBackend.baseUrl() + "/contract/cashing.html");
    }

    @Override
    public JsonObject call(StandInBackend b, String service, Map<String, String> p, StandInBackend.Account me) {
        switch (service) {
            case "user.cashing.list":
            case "user.cashing.apply":
            case "user.cashing.repay":
            case "user.collection.calendar.get":
            case "user.collection.calendar.investment.days":
                if (me == null) {
                    return error(StandInBackend.SESSION_EXPIRED, "登录已过期, 请重新登录");
                }
                break;
            default:
                return null;
        }
        List<JsonObject> mine = loans.computeIfAbsent(me.phone, k -> new ArrayList<>());
        switch (service) {
            case "user.cashing.list":
                return list(mine, p);
            case "user.cashing.apply":
                return apply(b, me, mine, p);
            case "user.cashing.repay":
                return repay(b, me, mine, p);
            case "user.collection.calendar.get":
                return calendar(b, me);
            default:
                return investmentDays(b, me, parseLong(p.get("day")));
        }
    }

    JsonObject list(List<JsonObject> mine, Map<String, String> p) {
        String status = p.get("status");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject loan : mine) {
            if (status == null || status.isEmpty() || "ALL".equals(status) || status.equals(loan.get("status").getAsString())) {
                matching.add(loan);
            }
        }
        int from = (int) parseLong(p.get("page")) * PAGE_SIZE;
        JsonArray page = new JsonArray();
        for (int i = from; i < matching.size() && i < from + PAGE_SIZE; i++) {
            page.add(matching.get(i));
        }
        return ok(obj("cashingProducts", page, "totalCount", matching.size()));
    }

    JsonObject apply(StandInBackend b, StandInBackend.Account me, List<JsonObject> mine, Map<String, String> p) {
        JsonObject investment = b.findInvestment(me, p.get("planInvestmentId"));
        if (investment == null || !"HOLDING".equals(investment.get("status").getAsString())) {
            return error("cashing.investment.not.holding", "该出借不可变现");
        }
        for (JsonObject loan : mine) {
            if (loan.get("productId").getAsLong() == investment.get("id").getAsLong() && !"SETTED".equals(loan.get("status").getAsString())) {
                return error("cashing.already.applied", "该出借已有未还清的变现");
            }
        }
        double amount = parseDouble(p.get("amount"));
        if (amount < 100 || amount > (int) (investment.get("amount").getAsDouble() * MAX_PERCENT)) {
            return error("cashing.amount.out.of.range", "变现金额超出可变现范围");
        }
        double interest = Math.round(amount * RATE * TERM / 365 * 100) / 100.0;
        double fee = Math.round(amount * FEE_RATE * 100) / 100.0;
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, TERM);
        mine.add(obj("loanId", b.nextId++, "productId", investment.get("id"), "title", investment.get("productName"),
                "amount", amount, "interest", interest, "defautInterest", 0, "term", TERM, "termDesc", "天",
                "repaymentDate", new SimpleDateFormat("yyyy-MM-dd").format(due.getTime()), "status", "COLLECTING", "statusDesc", "还款中",
                "contractUrl", StandInBackend.baseUrl() + "/contract/cashing.html"));
        me.balance += amount - fee;
        ((HoldingServices) StandInBackend.PARTS[3]).addFlow(b, me, "TRANSACTION", "变现", amount - fee, true,
                investment.get("productName").getAsString());
        return ok(obj("amount", amount, "serveExpense", fee));
    }

    JsonObject repay(StandInBackend b, StandInBackend.Account me, List<JsonObject> mine, Map<String, String> p) {
        long loanId = parseLong(p.get("loanId"));
        for (JsonObject loan : mine) {
            if (loan.get("loanId").getAsLong() != loanId) {
                continue;
            }
            if ("SETTED".equals(loan.get("status").getAsString())) {
                return error("cashing.already.repaid", "该变现已还清");
            }
            double total = loan.get("amount").getAsDouble() + loan.get("interest").getAsDouble() + loan.get("defautInterest").getAsDouble();
            if (total > me.balance) {
                return error("cashing.balance.not.enough", "可用余额不足");
            }
            me.balance -= total;
            ((HoldingServices) StandInBackend.PARTS[3]).addFlow(b, me, "TRANSACTION", "变现还款", total, false, loan.get("title").getAsString());
            loan.addProperty("status", "SETTED");
            loan.addProperty("statusDesc", "已还款");
            return ok(obj("amount", total));
        }
        return error("cashing.not.found", "变现记录不存在");
    }

    /**
     * The day (local midnight, in ms) a holding pays back: its start plus the product's term, a tiered plan's holding its
     * next exit day ({@link ProductServices#tieredExit}); 0 when unknown.
     */
    static long dueDay(StandInBackend b, JsonObject investment) {
        JsonObject exit = ProductServices.tieredExit(b, investment);
        if (exit != null) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd").parse(exit.get("currentPeriodQuitDate").getAsString()).getTime();
            } catch (ParseException e) {
                return 0;
            }
        }
        JsonObject product = ProductServices.planOf(b, investment);
        if (product == null) {
            return 0;
        }
        try {
            Calendar day = Calendar.getInstance();
            day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(investment.get("startAt").getAsString()));
            int term = product.get("term").getAsInt();
            day.add(Calendar.DAY_OF_MONTH, "month".equals(product.get("period").getAsString()) ? term * 30 : term);
            return day.getTimeInMillis();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * A holding's paybacks as {day, amount}: a plan pays principal and benefit on its due day (a tiered plan what leaving
     * on its next exit day pays); a loan (腾信宝, house) repays monthly, the benefit in equal instalments and the
     * principal with the last. A holding that has ended pays nothing more; one under transfer still repays until it is
     * sold.
     */
    static List<double[]> paybacks(StandInBackend b, JsonObject investment) {
        List<double[]> out = new ArrayList<>();
        String status = investment.get("status").getAsString();
        long due = dueDay(b, investment);
        // ShengXiBao pays nothing back on its own: its money stays until it is moved out
        if (due == 0 || !("HOLDING".equals(status) || "TRANSFERRING".equals(status))
                || ProductServices.SHENGXIBAO_PLAN.get("name").equals(investment.get("productName"))) {
            return out;
        }
        double amount = investment.get("amount").getAsDouble();
        double benefit = investment.get("benefit").getAsDouble();
        String type = investment.get("productType").getAsString();
        if (!"LOAN_REQUEST".equals(type) && !"HOUSE_REQUEST".equals(type)) {
            JsonObject exit = ProductServices.tieredExit(b, investment);
            out.add(new double[]{due, exit == null ? amount + benefit : exit.get("exitAmount").getAsDouble()});
            return out;
        }
        String start = investment.get("startAt").getAsString();
        int months = (int) Math.round((due - instalmentDay(start, 0)) / (30 * 86400000.0));
        for (int i = 1; i <= months; i++) {
            double[] instalment = instalment(amount, benefit, months, i);
            out.add(new double[]{instalmentDay(start, i), instalment[0] + instalment[1]});
        }
        return out;
    }

    /** The day (its midnight, in ms) a loan's i-th (from 1) monthly instalment is due: 30 × i days after its start (startAt). */
    static long instalmentDay(String start, int i) {
        return java.time.LocalDate.parse(start).plusDays(30L * i).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * The i-th (from 1) of a loan's monthly instalments as {interest, principal}: the benefit in equal monthly parts
     * (to the cent), the last taking the rest of it and the whole principal.
     */
    static double[] instalment(double amount, double benefit, int months, int i) {
        double interest = Math.round(benefit / months * 100) / 100.0;
        return i < months ? new double[]{interest, 0} : new double[]{Math.round((benefit - interest * (months - 1)) * 100) / 100.0, amount};
    }

    /** The months from this one to the last with a holding's payback day, each with its days and totals. */
    JsonObject calendar(StandInBackend b, StandInBackend.Account me) {
        TreeMap<Long, JsonObject> months = new TreeMap<>();
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        long last = month.getTimeInMillis();
        TreeMap<Long, double[]> days = new TreeMap<>();
        for (JsonObject investment : me.investments) {
            for (double[] payback : paybacks(b, investment)) {
                double[] sum = days.computeIfAbsent((long) payback[0], k -> new double[2]);
                sum[0] += payback[1];
                sum[1]++;
                last = Math.max(last, (long) payback[0]);
            }
        }
        for (; month.getTimeInMillis() <= last; month.add(Calendar.MONTH, 1)) {
            months.put(month.getTimeInMillis(), obj("month", month.getTimeInMillis(), "collectionCalendarDays", new JsonArray(),
                    "expectedCollection", 0.0, "settledCollection", "0.00"));
        }
        for (Map.Entry<Long, double[]> day : days.entrySet()) {
            JsonObject m = months.floorEntry(day.getKey()).getValue();
            m.getAsJsonArray("collectionCalendarDays").add(obj("day", day.getKey(), "collectionAmount", day.getValue()[0],
                    "collectionCount", (int) day.getValue()[1], "status", "UNCOLLECTED", "hintText", "待回款"));
            m.addProperty("expectedCollection", m.get("expectedCollection").getAsDouble() + day.getValue()[0]);
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : months.values()) {
            m.addProperty("expectedCollection", String.format("%.2f", m.get("expectedCollection").getAsDouble()));
            list.add(m);
        }
        return ok(obj("collectionCalendarMonths", list));
    }

    /** The holdings that pay back on one day. */
    JsonObject investmentDays(StandInBackend b, StandInBackend.Account me, long day) {
        JsonArray list = new JsonArray();
        for (JsonObject investment : me.investments) {
            for (double[] payback : paybacks(b, investment)) {
                if ((long) payback[0] != day) {
                    continue;
                }
                list.add(obj("investmentId", investment.get("id"), "investmentAmount", investment.get("amount"),
                        "collectionAmount", Math.round(payback[1] * 100) / 100.0,
                        "productName", investment.get("productName"), "productType", investment.get("productType"),
                        "planType", investment.get("planType")));
            }
        }
        return ok(obj("collectionCalendarInvestmentDays", list));
    }
}
