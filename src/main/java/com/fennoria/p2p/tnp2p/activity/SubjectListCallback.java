/*
 * Applies one page of the subject list to ChooseSubjectActivity and ends the pull refresh in both
 * outcomes.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.adapter.SubjectAdapter;
import com.fennoria.p2p.tnp2p.model.InvestmentSubjectJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

import java.util.ArrayList;

/**
 * Subject page answer of ChooseSubjectActivity: page 0 replaces the list, later pages append.
 */
class SubjectListCallback extends ObjectCallback<InvestmentSubjectJsonBodyModel> {

    private final ChooseSubjectActivity activity;

    SubjectListCallback(ChooseSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(InvestmentSubjectJsonBodyModel response) {
        activity.subjectListView.onRefreshComplete();
        // A fresh list and adapter replace the old ones on page 0 or on first load. Later pages
        // add to the existing list, so pages of 10 and 7 items show 17 rows.
        if (activity.subjectList == null || activity.pageNo == 0) {
            activity.subjectList = new ArrayList<>();
            activity.subjectAdapter = new SubjectAdapter(activity, activity.subjectList);
            activity.subjectListView.setAdapter(activity.subjectAdapter);
        }
        // A page without results adds nothing but still refreshes the adapter and the prompt.
        if (response.body != null && response.body.investmentSubjectResults != null) {
            activity.subjectList.addAll(response.body.investmentSubjectResults);
        }
        activity.subjectAdapter.notifyDataSetChanged();
        // Emptiness is judged on the whole list, so an empty later page keeps the success state.
        if (activity.subjectList.isEmpty()) {
            activity.promptView.showEmpty();
        } else {
            activity.promptView.showSuccess();
        }
    }

    @Override
    public void onError(InvestmentSubjectJsonBodyModel response) {
        // Errors show the error prompt even when earlier pages are already listed.
        activity.subjectListView.onRefreshComplete();
        activity.promptView.showError();
    }
}
