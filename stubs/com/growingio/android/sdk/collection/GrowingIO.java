// Stand-in for the GrowingIO Android SDK 2.x: the analytics agent. No analytics service is reached;
// calls are accepted and nothing is sent.
package com.growingio.android.sdk.collection;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import org.json.JSONObject;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();
    private Configuration configuration;

    public static GrowingIO startWithConfiguration(Context context, Configuration configuration) {
        INSTANCE.configuration = configuration;
        return INSTANCE;
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public static void setViewInfo(View view, String info) {
    }

    public GrowingIO setPageName(Activity activity, String name) {
        return this;
    }

    public GrowingIO setPageName(Fragment fragment, String name) {
        return this;
    }

    public GrowingIO setPageName(android.app.Fragment fragment, String name) {
        return this;
    }

    public GrowingIO ignoreFragment(Activity activity, Fragment fragment) {
        return this;
    }

    public GrowingIO track(String eventName, JSONObject properties) {
        return this;
    }

    // user properties, looked up by reflection as setCS1, setCS2, ...
    public GrowingIO setCS1(String key, String value) {
        return this;
    }

    public GrowingIO setCS2(String key, String value) {
        return this;
    }

    public GrowingIO setCS3(String key, String value) {
        return this;
    }
}
