// Stand-in for the JPush (Jiguang) Android SDK, not on Maven Central. No push service is reached:
// the calls are accepted and no registration id or message ever arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void reportNotificationOpened(Context context, String msgId) {
    }
}
