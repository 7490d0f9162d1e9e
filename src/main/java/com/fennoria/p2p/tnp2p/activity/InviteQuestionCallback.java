/*
 * Receives the texts json as an Action1 and writes its invitation entries into
 * InviteFriendsActivity's fields. A null model changes nothing.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.text.TextUtils;
import android.view.View;

import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;

import rx.functions.Action1;

/**
 * Applies the texts json to the invite screen: the invite button title and the activity entry,
 * which is shown only when the json carries its page url.
 */
class InviteQuestionCallback implements Action1<QuestionHtmlModel> {

    private final InviteFriendsActivity activity;

    InviteQuestionCallback(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(QuestionHtmlModel model) {
        if (model == null) {
            return;
        }
        // An empty title keeps the button's current text rather than blanking it.
        if (!TextUtils.isEmpty(model.InvitationButtonTitle)) {
            activity.inviteButton.setText(model.InvitationButtonTitle);
        }
        // The url is stored even when empty. Visibility uses the same emptiness test, so the entry
        // shows only when activityUrl holds text.
        activity.activityUrl = model.InvitationPageUrl;
        activity.activityLayout.setVisibility(TextUtils.isEmpty(model.InvitationPageUrl) ? View.GONE : View.VISIBLE);
        activity.activityLayout.setOnClickListener(activity);
    }
}
