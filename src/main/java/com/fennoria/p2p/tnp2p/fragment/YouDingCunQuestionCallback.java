/*
 * Applies the texts answer to the investment details fragment: the share button gets one of two
 * titles depending on the plan type, and the NB benefit link is stored for later use.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.text.TextUtils;

import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;

import rx.functions.Action1;

/**
 * Texts json: the share button title for the plan type and the NB benefit link.
 */
final class YouDingCunQuestionCallback implements Action1<QuestionHtmlModel> {

    private final YouDingCunInvestmentDetailsFragment fragment;

    YouDingCunQuestionCallback(YouDingCunInvestmentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(QuestionHtmlModel model) {
        if (model != null) {
            // Calling equals on the literal makes a null planType take the non-new-user title.
            if (!"NEW_USER_INVEST".equals(fragment.planType)) {
                fragment.shareButton.setText(model.MyInvestmentYDCShareButtonTitle);
            } else {
                fragment.shareButton.setText(model.MyInvestmentNewUserShareButtonTitle);
            }
            // An empty link keeps whatever nbBenefitUrl held before.
            if (!TextUtils.isEmpty(model.NiuBiBaoOuterLink)) {
                fragment.nbBenefitUrl = model.NiuBiBaoOuterLink;
            }
        }
    }
}
