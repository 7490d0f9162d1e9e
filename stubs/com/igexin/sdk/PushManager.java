// Stand-in for the Getui (igexin) push SDK, not on Maven Central. No push service is reached: no
// client id or payload ever arrives, and feedback cannot be delivered.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * This is empty here, while the Getui SDK starts its push service from this call.
     */
    public void initialize(Context context) {
    }

    /** Reports a receipt for a pushed message; there is no service here, so it is never delivered. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
