// Stand-in for the legacy Umeng auto-update SDK (com.umeng.update, not on Maven Central). No update
// service is reached, so a check never finds an update and the listener is never called.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    /**
     * Never read; Umeng uses them for Wi-Fi-only checks and its update dialog.
     */
    private static boolean updateOnlyWifi = true;
    private static boolean updateAutoPopup = true;
    private static UmengUpdateListener updateListener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void update(Context context) {
    }
}
