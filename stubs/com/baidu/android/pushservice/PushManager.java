// Stand-in for the Baidu Cloud Push SDK, not on Maven Central. No push service is reached: work is
// never bound, so PushMessageReceiver callbacks never come.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
    }

    public static void disableLbs(Context context) {
    }
}
