/*
 * Sync callback for the Umeng feedback conversation that toasts how many developer replies
 * arrived.
 */
package com.fennoria.p2p.tnp2p.activity.main;

import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * Tells the user when the feedback conversation brings new replies from the developers.
 */
class FeedbackListener implements SyncListener {

    private final MainActivity activity;
    private final Conversation conversation;

    FeedbackListener(MainActivity activity, Conversation conversation) {
        this.activity = activity;
        this.conversation = conversation;
    }

    @Override
    public void onReceiveDevReply(List<Reply> replies) {
        // A null or empty reply list, or a finishing screen, shows nothing. For example, three
        // replies give 您的意见反馈有3条新回复.
        if (replies != null && !replies.isEmpty() && !activity.isFinishing()) {
            ToastHelper.getInstance().show("您的意见反馈有" + replies.size() + "条新回复");
        }
    }

    /**
     * The user's own sent replies raise no notice.
     */
    @Override
    public void onSendUserReply(List<Reply> replies) {
    }
}
