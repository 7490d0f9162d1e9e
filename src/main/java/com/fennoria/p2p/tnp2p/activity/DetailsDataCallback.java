/*
 * Receives the texts model for InvestmentCombinationActivity and wires its two description views.
 * Each view gets its text as the view tag and the activity as its click listener. The static
 * content method builds the message page's model from such a tag and a title.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.text.TextUtils;

import com.fennoria.p2p.tnp2p.model.AppNotifyModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;

import rx.functions.Action1;

/**
 * The texts json for InvestmentCombinationActivity: the explanations of the creditor-right
 * value and of the money waiting to be invested (or, while exiting, coming back) go into the description views' tags,
 * which onViewClick opens as a message page; a description with no text stays unclickable.
 */
class DetailsDataCallback implements Action1<QuestionHtmlModel> {

    private final InvestmentCombinationActivity activity;
    private final LoadingDialog loadingDialog;

    DetailsDataCallback(InvestmentCombinationActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    /** The message page's content: a title and the text kept in a description's tag. */
    static AppNotifyModel content(String text, String title) {
        AppNotifyModel model = new AppNotifyModel();
        model.content = text;
        model.title = title;
        return model;
    }

    @Override
    public void call(QuestionHtmlModel model) {
        loadingDialog.dismiss();
        // With no model or no investment, both views stay untouched; the dialog has already closed
        // because it was dismissed first.
        if (model == null || activity.investment == null) {
            return;
        }
        if (!TextUtils.isEmpty(model.AutomaticApplyCreditValue)) {
            activity.leftDescView.setTag(model.AutomaticApplyCreditValue);
            activity.leftDescView.setOnClickListener(activity);
        }
        // An investment whose status is exactly EXITING gets the return text; any other status
        // gets the invest text.
        String right = "EXITING".equals(activity.investment.status)
                ? model.AutomaticApplyReturnValue : model.AutomaticApplyInvestValue;
        // The left view does not depend on status, so it can be wired while the right one is not.
        if (!TextUtils.isEmpty(right)) {
            activity.rightDescView.setTag(right);
            activity.rightDescView.setOnClickListener(activity);
        }
    }
}
