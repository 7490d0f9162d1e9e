/*
 * Part of the stand-in backend (not the real service): the services of account and security (sign-up, login, passwords, gesture, fingerprint).
 */
package com.fennoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class AccountServices implements PartServices {

    /** The third-party sign-ins linked to each account: phone -> platform type -> the platform's user id. */
    static final Map<String, Map<String, String>> links = new HashMap<>();

    @Override
    public JsonObject call(StandInBackend b, String service, Map<String, String> p, StandInBackend.Account me) {
        switch (service) {
            case "deposit.account.open":
                // the bank's account-opening page (this server's /bank/gateway) opens it when posted
                return me.depositOpened ? StandInBackend.error("deposit.account.opened", "您已开通存管账户")
                        : StandInBackend.ok(b.gatewayRequest(me, service, p));
            case "user.third.party.relate":
                return relate(me, p.get("platformType"), p.get("unionId"));
            case "user.third.party.remove":
                if (!me.password.equals(p.get("password"))) {
                    return StandInBackend.error("user.password.error", "登录密码错误");
                }
                return linksOf(me).remove(p.get("platformType")) == null
                        ? StandInBackend.error("partner.not.bound", "未绑定该账号") : StandInBackend.ok(null);
            default:
                return null;
        }
    }

    /**
     * The bank page's account-opening form: the holder's name and ID number, posted back to /bank/gateway with the
     * operation (verifyRealName takes them).
     */
    static String openingForm(String reqData) {
        return "请填写开户人信息</p><form method=\"post\" action=\"/bank/gateway\">"
                + "<input type=\"hidden\" name=\"reqData\" value=\"" + reqData.replace("\"", "&quot;") + "\">"
                + "<p>姓名 <input name=\"realName\" placeholder=\"请输入姓名\"></p>"
                + "<p>身份证号 <input name=\"identityNumber\" placeholder=\"请输入身份证号\"></p>"
                + "<p><button type=\"submit\">开户</button></p></form><p>";
    }

    static Map<String, String> linksOf(StandInBackend.Account account) {
        Map<String, String> mine = links.get(account.phone);
        if (mine == null) {
            mine = new HashMap<>();
            links.put(account.phone, mine);
        }
        return mine;
    }

    /** The user model's partnerUserVO: each linked platform's type with its user's name. */
    static JsonArray partners(StandInBackend.Account account) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, String> link : linksOf(account).entrySet()) {
            out.add(StandInBackend.obj("type", link.getKey(), "nickname", link.getValue()));
        }
        return out;
    }

    /** Links a platform's user to the account: one user per platform and account, one account per user. */
    static JsonObject relate(StandInBackend.Account me, String type, String userId) {
        if (type == null || type.isEmpty() || userId == null || userId.isEmpty()) {
            return StandInBackend.error("partner.oauth.error-parameter.type-or-unionId", "授权信息无效");
        }
        if (linksOf(me).containsKey(type)) {
            return StandInBackend.error("partner.oauth.invalid-error.type-bind", "已绑定该平台账号");
        }
        for (Map<String, String> other : links.values()) {
            if (userId.equals(other.get(type))) {
                return StandInBackend.error("partner.oauth.invalid-error.type-bind", "该账号已绑定其他用户");
            }
        }
        linksOf(me).put(type, userId);
        return StandInBackend.ok(null);
    }
}
