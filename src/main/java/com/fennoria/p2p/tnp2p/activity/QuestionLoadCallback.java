/*
 * Fills UserServicesQQActivity from the texts json: first the tip text, then the group list and
 * its adapter.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.adapter.QqServiceAdapter;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;

import rx.functions.Action1;

/**
 * The texts json: the QQ groups of customer service (SocialQQNumber) fill the list, its tip the
 * text above it.
 */
class QuestionLoadCallback implements Action1<QuestionHtmlModel> {

    private final UserServicesQQActivity activity;

    QuestionLoadCallback(UserServicesQQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(QuestionHtmlModel model) {
        if (model == null || model.SocialQQNumber == null) {
            return;
        }
        activity.messageView.setText(model.SocialQQNumber.Tips);
        // qqList is stored on the activity before the adapter is built from it, because
        // QqItemClickListener reads its positions from the same list.
        activity.qqList = model.SocialQQNumber.Numbers;
        activity.qqListView.setAdapter(new QqServiceAdapter(activity, activity.qqList));
    }
}
