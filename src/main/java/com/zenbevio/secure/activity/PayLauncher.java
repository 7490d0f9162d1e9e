package com.zenbevio.secure.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.zenbevio.secure.model.PaymentConfig;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.util.ConfigManager;

/**
 * The merchant's entry to the SDK: one payment. The session is kept under the order number (expendData
 * "no_order") and the SDK's entry page (PayEntryPage) opens; the result reaches the merchant's handler as a
 * message with the given what and the result JSON text.
 */
public final class PayLauncher {

    private PayLauncher() {
    }

    public static void pay(Activity activity, PaymentConfig config, Handler handler, int what) {
        String key = config.expendData == null ? "" : config.expendData.optString("no_order");
        ConfigManager.putSession(key, new SessionInfo(config, handler, what));
        activity.startActivity(new Intent(activity, BaseActivity.class));
    }
}
