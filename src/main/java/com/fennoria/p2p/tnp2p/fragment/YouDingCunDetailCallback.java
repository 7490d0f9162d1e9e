/*
 * Receives the investment detail answer for YouDingCunInvestmentDetailsFragment and works directly
 * on the fragment's package-private fields and prompt view. On success the result is kept for
 * later callbacks, and the operate config request starts only for an investment that can be
 * updated. The prompt then leaves its loading state.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.text.TextUtils;

import com.fennoria.p2p.tnp2p.model.InvestmentByPlanInvestmentResultsJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * Investment detail answer: keeps it, loads the operate config when it can be updated, binds the
 * header and shows the content; a failure shows the error prompt with the server message.
 */
final class YouDingCunDetailCallback extends ObjectCallback<InvestmentByPlanInvestmentResultsJsonBodyModel> {

    private final YouDingCunInvestmentDetailsFragment fragment;

    YouDingCunDetailCallback(YouDingCunInvestmentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(InvestmentByPlanInvestmentResultsJsonBodyModel result) {
        // Stored first because YouDingCunOperateConfigCallback reads
        // investmentDetail.body.canUpdate, so the config request must not start before this
        // assignment.
        fragment.investmentDetail = result;
        if (result.body.canUpdate) {
            fragment.loadOperateConfig();
        }
        fragment.bindHeader(result.body.planInvestmentShowResult);
        fragment.promptView.showSuccess();
    }

    @Override
    public void onError(InvestmentByPlanInvestmentResultsJsonBodyModel result) {
        // A null answer or an empty message gives the plain error state; otherwise the server's
        // message becomes the prompt's button text.
        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
            fragment.promptView.showError().setButtonText(result.getMsg());
        } else {
            fragment.promptView.showError();
        }
    }
}
