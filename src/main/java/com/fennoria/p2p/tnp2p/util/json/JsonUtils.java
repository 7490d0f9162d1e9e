package com.fennoria.p2p.tnp2p.util.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON text helpers.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * The object the text holds; text that holds none gives an empty object.
     */
    public static JSONObject parse(String json) {
        try {
            return new JSONObject(json == null ? "" : json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
