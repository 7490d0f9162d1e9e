// Stand-in for the Zhuge analytics SDK (not on Maven Central). No analytics service is reached: events
// are accepted and nothing is sent.
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

public class ZhugeSDK {
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    /**
     * No logging or debug mode is switched on here, unlike Zhuge's SDK.
     */
    public void openLog() {
    }

    public void openDebug() {
    }

    public void track(Context context, String eventName) {
    }

    public void track(Context context, String eventName, JSONObject properties) {
    }

    public void flush(Context context) {
    }
}
