/*
 * Puts the large-withdrawal description from the texts json into WithdrawResultActivity's text.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;

import rx.functions.Action1;

/**
 * A large withdrawal is examined by hand: the texts json's description of that is shown.
 */
class QuestionHtmlCallback implements Action1<QuestionHtmlModel> {

    private final WithdrawResultActivity activity;

    QuestionHtmlCallback(WithdrawResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(QuestionHtmlModel model) {
        // A null model or description leaves the current text in place. An empty string is still
        // set.
        if (model != null && model.BigWithdrawDescription != null) {
            activity.descriptionText.setText(model.BigWithdrawDescription);
        }
    }
}
