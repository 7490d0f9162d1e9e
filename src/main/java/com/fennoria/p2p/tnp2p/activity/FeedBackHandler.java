/*
 * Handler for FeedBackActivity; every message is handled the same way, whatever its content.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Handler;
import android.os.Message;

/**
 * A reply was added to the conversation: the list shows it and moves to the end.
 */
class FeedBackHandler extends Handler {

    private final FeedBackActivity activity;

    FeedBackHandler(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.feedbackAdapter != null) {
            activity.feedbackAdapter.notifyDataSetChanged();
        }
        // autoScroll is set to true even if the user had scrolled up, so later syncs follow to the
        // end as well.
        activity.autoScroll = true;
        activity.scrollToBottom();
    }
}
