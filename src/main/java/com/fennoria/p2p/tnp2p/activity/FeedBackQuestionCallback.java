/*
 * Receives the texts model for FeedBackActivity and picks the top message by the login state at
 * the moment the model arrives.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.text.TextUtils;

import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;

import rx.functions.Action1;

/**
 * The texts json: the welcome text at the top of the feedback list, one for a logged-in user and
 * one for a visitor.
 */
class FeedBackQuestionCallback implements Action1<QuestionHtmlModel> {

    private final FeedBackActivity activity;

    FeedBackQuestionCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(QuestionHtmlModel model) {
        if (model == null) {
            return;
        }
        String text = UserModelManager.getInstance().isLogin()
                ? model.FeedbackTopMessageContent : model.FeedbackTopMessageContentUnlogin;
        if (!TextUtils.isEmpty(text)) {
            // The text is stored on the activity even before the adapter exists, so
            // FeedBackSyncCallback can pass it in when it creates the adapter; an adapter that
            // already exists gets it directly.
            activity.welcomeMessage = text;
            if (activity.feedbackAdapter != null) {
                activity.feedbackAdapter.setDevReply(text);
                activity.feedbackAdapter.notifyDataSetChanged();
            }
        }
    }
}
