/*
 * Part of the stand-in backend (not the real service): the services of holdings and records (investments, maturity, transfer, cash-out, history).
 */
package com.fennoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.fennoria.backend.StandInBackend.error;
import static com.fennoria.backend.StandInBackend.obj;
import static com.fennoria.backend.StandInBackend.ok;

final class HoldingServices implements PartServices {

    /** Plan reservations per account phone; an account starts with one reservation of the first plan product. */
    final Map<String, List<JsonObject>> reservations = new HashMap<>();

    @Override
    public JsonObject call(StandInBackend b, String service, Map<String, String> p, StandInBackend.Account me) {
        switch (service) {
            case "plan.reservation.list":
            case "plan.reservation.cancel":
            case "user.investment.detail":
            case "user.investment.record.detail":
            case "user.plan.investment.advance.quit":
            case "user.plan.investment.redeem.queue":
            case "user.account.flow.detail.list":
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
                if ("PLAN_REQUEST".equals(product.get("productType").getAsString())) {
                    list.add(obj("id", b.nextId++, "orderno", "R" + System.currentTimeMillis(), "amount", 10000,
                            "interest", 0, "status", "ORDERING", "statusName", "预约中", "planId", product.get("id"),
                            "planName", product.get("name"), "createdAt", StandInBackend.now(),
                            "reserveContractName", "预约协议", "reserveContractUrl", "/plan/reserveContract.html"));
                    break;
                }
            }
            reservations.put(me.phone, list);
        }
        return list;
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
        bottoms.add(obj("name", "起息日", "type", investment.get("startAt")));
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

    JsonObject flowDetail(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        JsonObject investment = b.findInvestment(me, p.get("accountFlowId"));
        JsonArray rows = new JsonArray();
        if (investment != null) {
            rows.add(obj("accountFlowDetailType", "INVEST", "fundDirection", "NEGATIVE",
                    "accountFlowDetailTypeDesc", "余额支付", "transactionAmount", investment.get("amount").getAsString()));
        }
        return ok(obj("accountFlowDetailResults", rows));
    }
}
