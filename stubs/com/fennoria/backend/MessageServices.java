/*
 * Part of the stand-in backend (not the real service): the services of messages, push, profile, share, help, web.
 */
package com.fennoria.backend;

import static com.fennoria.backend.StandInBackend.error;
import static com.fennoria.backend.StandInBackend.obj;
import static com.fennoria.backend.StandInBackend.ok;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class MessageServices implements PartServices {

    /** Avatar files received (their url), and the head image each account has chosen: by phone. */
    static final Map<String, String> uploadedAvatars = new HashMap<>();
    static final Map<String, String> headImages = new HashMap<>();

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
            default:
                return null;
        }
    }

    /** The avatar upload (multipart, file part "image"): answers the address the image is kept under. */
    static JsonObject avatarUploaded(StandInBackend b, StandInBackend.Account me) {
        String url = StandInBackend.baseUrl() + "/backstreet/api/avatar/" + me.id + "-" + (b.nextId++) + ".png";
        uploadedAvatars.put(me.phone, url);
        return obj("code", StandInBackend.OK, "msg", "", "body", obj("imageUrl", url));
    }
}
