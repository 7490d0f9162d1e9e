/*
 * Sync listener for FeedBackActivity's conversation; sent and received replies both go through
 * show.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.adapter.FeedbackAdapter;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * After a sync of the feedback conversation: shows the conversation (the welcome text first) and
 * moves to its end.
 */
class FeedBackSyncCallback implements SyncListener {

    private final FeedBackActivity activity;

    FeedBackSyncCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveDevReply(List<Reply> replies) {
        show();
    }

    @Override
    public void onSendUserReply(List<Reply> replies) {
        show();
    }

    private void show() {
        // The adapter is built on the first sync, with the conversation's reply list and whatever
        // welcome text is stored so far. Later syncs only refresh it, so a welcome text that
        // arrives afterwards reaches the adapter through FeedBackQuestionCallback.
        if (activity.feedbackAdapter == null) {
            activity.feedbackAdapter = new FeedbackAdapter(activity, activity.feedbackConversation.getReplyList(),
                    activity.welcomeMessage);
            activity.feedbackListView.setAdapter(activity.feedbackAdapter);
        } else {
            activity.feedbackAdapter.notifyDataSetChanged();
        }
        // Scrolls only while FeedBackScrollListener reports the list at its end.
        if (activity.autoScroll) {
            activity.scrollToBottom();
        }
    }
}
