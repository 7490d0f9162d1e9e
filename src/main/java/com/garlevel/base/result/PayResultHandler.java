/*
 * The Handler and message code from the latest register call are kept in static fields.
 * notifyResult sends the result's JSON text there, or drops it when none is registered, and then
 * always finishes the pages on ActivityStack.
 */
package com.garlevel.base.result;

import android.os.Handler;

import com.garlevel.base.ActivityStack;

import org.json.JSONObject;

/**
 * Hands the mobile-bank pay result (JSON with ret_code / ret_msg) to the merchant's handler
 * (Message.what as registered, obj = the JSON text) and closes the flow's pages.
 */
public final class PayResultHandler {

    private static Handler handler;
    private static int what;

    private PayResultHandler() {
    }

    public static synchronized void register(Handler resultHandler, int resultWhat) {
        handler = resultHandler;
        what = resultWhat;
    }

    public static synchronized void notifyResult(JSONObject result) {
        if (handler != null) {
            handler.obtainMessage(what, result.toString()).sendToTarget();
        }
        ActivityStack.getInstance().finishAll();
    }
}
