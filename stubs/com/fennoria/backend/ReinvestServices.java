/*
 * Part of the stand-in backend (not the real service): the handling of a plan investment at maturity chosen on the
 * done-handle-way screen (reinvest the principal, reinvest principal and interest, or quit).
 */
package com.fennoria.backend;

import com.google.gson.JsonObject;

import java.util.Map;

import static com.fennoria.backend.StandInBackend.error;
import static com.fennoria.backend.StandInBackend.obj;
import static com.fennoria.backend.StandInBackend.ok;
import static com.fennoria.backend.StandInBackend.parseLong;

final class ReinvestServices implements PartServices {

    @Override
    public JsonObject call(StandInBackend b, String service, Map<String, String> p, StandInBackend.Account me) {
        if (!"user.plan.investment.due.manage.update".equals(service)) {
            return null;
        }
        if (me == null) {
            return error(StandInBackend.SESSION_EXPIRED, "登录已过期, 请重新登录");
        }
        return updateDueManage(b, me, p);
    }

    /**
     * Saves the handling (one of the ways user.due.manage.type.product offers) on a holding investment of the account,
     * with the plan a reinvestment goes to, and answers the saved choice (planInvDueManageVo).
     */
    JsonObject updateDueManage(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        JsonObject investment = b.findInvestment(me, p.get("planInvestmentId"));
        if (investment == null) {
            return error("investment.not.found", "投资记录不存在");
        }
        if (!"HOLDING".equals(investment.get("status").getAsString())) {
            return error("due.manage.not.updatable", "该投资已结束, 不能修改到期处理方式");
        }
        String type = p.get("dueManageType");
        boolean offered = false;
        for (com.google.gson.JsonElement way : b.dueManageWays(me, p).getAsJsonArray("dueManageVoList")) {
            offered |= way.getAsJsonObject().get("key").getAsString().equals(type);
        }
        if (!offered) {
            return error("due.manage.type.invalid", "不支持的到期处理方式");
        }
        long newPlanId = "QUIT".equals(type) ? 0 : parseLong(p.get("newPlanId"));
        String newPlanName = "";
        for (JsonObject product : b.products) {
            if (product.get("id").getAsLong() == newPlanId) {
                newPlanName = product.get("name").getAsString();
            }
        }
        save(b, investment, type);
        investment.addProperty("newPlanId", newPlanId);
        return ok(obj("planInvDueManageVo", obj("id", investment.get("id"), "planInvId", investment.get("id"),
                "dueManageType", type, "newPlanId", newPlanId, "newPlanName", newPlanName)));
    }

    /** Stores the handling on the investment with the name its row shows (dueManageTypeCn). */
    static void save(StandInBackend b, JsonObject investment, String type) {
        investment.addProperty("dueManageType", type);
        investment.addProperty("dueManageTypeCn", wayName(b, type));
    }

    /** The way a plan holding takes at maturity: the one chosen; before any choice holding on for a tiered plan, quitting for the others. */
    static String currentWay(JsonObject investment) {
        return investment.has("dueManageType") ? investment.get("dueManageType").getAsString()
                : "TIERED".equals(investment.get("planType").getAsString()) ? "KEEP" : "QUIT";
    }

    /** The name of one of the ways user.due.manage.type.product offers, or null. */
    static String wayName(StandInBackend b, String type) {
        for (com.google.gson.JsonElement way : b.dueManageWays(null, null).getAsJsonArray("dueManageVoList")) {
            if (way.getAsJsonObject().get("key").getAsString().equals(type)) {
                return way.getAsJsonObject().get("value").getAsString();
            }
        }
        return null;
    }
}
