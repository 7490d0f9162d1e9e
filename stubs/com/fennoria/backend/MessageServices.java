/*
 * Part of the stand-in backend (not the real service): the services of messages, push, profile, share, help, web.
 */
package com.fennoria.backend;

import static com.fennoria.backend.StandInBackend.error;
import static com.fennoria.backend.StandInBackend.obj;
import static com.fennoria.backend.StandInBackend.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

final class MessageServices implements PartServices {

    /** Avatar files received (their url), and the head image each account has chosen: by phone. */
    static final Map<String, String> uploadedAvatars = new HashMap<>();
    static final Map<String, String> headImages = new HashMap<>();
    /** Customer-service call-backs booked: by phone, the hours "start-end" of the slot. */
    static final Map<String, String> callBacks = new HashMap<>();
    /** Customer service calls back within working hours, one-hour slots from 9 to 18. */
    static final int FIRST_HOUR = 9, LAST_HOUR = 18;

    @Override
    public JsonObject call(StandInBackend b, String service, Map<String, String> p, StandInBackend.Account me) {
        switch (service) {
            case "user.head.image.update": {
                if (me == null) {
                    return error(StandInBackend.SESSION_EXPIRED, "登录已过期, 请重新登录");
                }
                String url = p.get("headImageUrl");
                if (url == null || !url.equals(uploadedAvatars.get(me.phone))) {
                    return error("user.head.image.invalid", "头像不存在, 请重新上传");
                }
                headImages.put(me.phone, url);
                return ok(null);
            }
            case "customer.service.reserve.info":
            case "customer.service.reserve.save":
                if (me == null) {
                    return error(StandInBackend.SESSION_EXPIRED, "登录已过期, 请重新登录");
                }
                return service.endsWith("info") ? reserveInfo(b, me) : reserveSave(b, me, p);
            default:
                return null;
        }
    }

    /** The slots still open today (from the next hour on) or on the next working day. */
    static JsonArray slots(boolean today) {
        JsonArray slots = new JsonArray();
        int from = today ? Math.max(FIRST_HOUR, Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) : FIRST_HOUR;
        for (int h = from; h < LAST_HOUR; h++) {
            slots.add(obj("start_time", h, "end_time", h + 1));
        }
        return slots;
    }

    /** The answer nests JSON texts: body.result = {reserve_info: "{code, msg, body}"}. */
    static JsonObject reserveInfo(StandInBackend b, StandInBackend.Account me) {
        JsonArray faq = new JsonArray();
        faq.add(obj("title", "如何修改绑定的银行卡?", "url", StandInBackend.baseUrl() + "/topic/faq-card.html"));
        faq.add(obj("title", "充值多久到账?", "url", StandInBackend.baseUrl() + "/topic/faq-recharge.html"));
        JsonObject info = obj("reserve_time", obj("today", slots(true), "tomorrow", slots(false)),
                "is_reserved", callBacks.containsKey(me.phone) ? 1 : 0, "reserve_faq", faq);
        return ok(obj("result", b.gson.toJson(obj("reserve_info", b.gson.toJson(ok(info))))));
    }

    /** Books the slot: one call-back an account at a time, and only in working hours. */
    static JsonObject reserveSave(StandInBackend b, StandInBackend.Account me, Map<String, String> p) {
        JsonObject saved;
        int start, end;
        try {
            start = Integer.parseInt(p.get("startTime"));
            end = Integer.parseInt(p.get("endTime"));
        } catch (NumberFormatException e) {
            start = end = -1;
        }
        if (callBacks.containsKey(me.phone)) {
            saved = error("reserve.exists", "您已预约, 请等待客服回电");
        } else if (start < FIRST_HOUR || end != start + 1 || end > LAST_HOUR) {
            saved = error("reserve.time.invalid", "请选择客服工作时间");
        } else {
            callBacks.put(me.phone, start + "-" + end);
            StandInBackend.log("call-back booked for " + me.phone + ": " + start + "-" + end);
            saved = ok(null);
        }
        return ok(obj("result", b.gson.toJson(obj("reserve_save", b.gson.toJson(saved)))));
    }

    /** The avatar upload (multipart, file part "image"): keeps the picture and answers the address it is served at. */
    static JsonObject avatarUploaded(StandInBackend b, StandInBackend.Account me, byte[] picture) {
        String url = b.keepPicture("/backstreet/api/avatar/" + me.id + "-" + (b.nextId++) + ".png", picture);
        uploadedAvatars.put(me.phone, url);
        return obj("code", StandInBackend.OK, "msg", "", "body", obj("imageUrl", url));
    }

    /** The share texts (share.json, a bare array as the app reads it): the invitation's, and the common one. */
    static JsonArray shareList() {
        JsonArray list = new JsonArray();
        list.add(shareEntry("Invitation", "邀请好友一起投资", "注册即送新手红包, 快来和我一起投资吧!", "/m/invite/register.html"));
        list.add(shareEntry("Common", "TN P2P 本机演示", "稳健投资, 从这里开始。", "/m/index.html"));
        return list;
    }

    static JsonObject shareEntry(String shareType, String title, String content, String page) {
        JsonArray contents = new JsonArray();
        contents.add(obj("Type", "Common", "Title", title, "Content", content, "LinkUrl", StandInBackend.baseUrl() + page,
                "ImageType", "0", "ShareType", 0));
        return obj("ShareType", shareType, "ProductId", "", "ShareContent", contents);
    }

    /** The app release on offer (operateConfig's androidNewUpdate), newer than the app's 4.5.0. */
    static final String RELEASE_VERSION = "4.6.0";

    static JsonObject release() {
        return obj("version", RELEASE_VERSION, "downloadUrl", StandInBackend.baseUrl() + "/download/tnp2p-" + RELEASE_VERSION + ".apk",
                "description", "1. 优化投资体验\n2. 修复已知问题", "isForceUpdate", false);
    }

    /** The release's package file at /download/ (a stand-in: its version line repeated to 16 KiB). */
    static String apk(String path) {
        if (!path.equals("/download/tnp2p-" + RELEASE_VERSION + ".apk")) {
            throw new IllegalArgumentException("no such file: " + path);
        }
        StringBuilder file = new StringBuilder();
        while (file.length() < 16 * 1024) {
            file.append("tnp2p ").append(RELEASE_VERSION).append(" stand-in package\n");
        }
        return file.toString();
    }

    /** The customer-service QQ groups of text.json (SocialQQNumber): the tip above the list and its groups. */
    static JsonObject qqNumbers() {
        JsonArray numbers = new JsonArray();
        numbers.add(obj("Name", "投资交流1群", "Number", "100000001"));
        numbers.add(obj("Name", "投资交流2群", "Number", "100000002"));
        return obj("Tips", "点击群号即可复制, 在QQ中搜索加入", "Numbers", numbers);
    }

    /** A page whose script asks the app (its JS bridge) to send one request, the unread counts, and shows the answer. */
    static String bridgePage() {
        return "<html><head><meta charset=\"utf-8\"><title>未读消息</title></head><body><p id=\"answer\">...</p><script>\n"
                + "function onBridgeAnswer(text) { document.getElementById('answer').textContent ="
                + " '未读消息: ' + JSON.parse(text).body.adCounts; }\n"
                + "TNWebViewJavascriptBridge.send(JSON.stringify({OperationType: 'proxy', url: location.origin + '/p2p/router',"
                + " method: 'POST', needDefaultSign: '1', data: {service: 'user.unread.count.get', version: '1.0'}}));\n"
                + "</script></body></html>";
    }
}
