/*
 * Toggles the tapped subject's check flag and updates ChooseSubjectActivity's running totals to
 * match.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.view.View;
import android.widget.AdapterView;

import com.fennoria.p2p.tnp2p.model.InvestmentSubjectModel;

/**
 * Ticks or unticks a subject row and keeps ChooseSubjectActivity's selected count and the
 * remaining amount of the ticked subjects.
 */
class SubjectItemClickListener implements AdapterView.OnItemClickListener {

    private final ChooseSubjectActivity activity;

    SubjectItemClickListener(ChooseSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reading through the parent follows the adapter's positions. A header row or any other
        // non-subject item fails the type test and is ignored.
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof InvestmentSubjectModel)) {
            return;
        }
        InvestmentSubjectModel subject = (InvestmentSubjectModel) item;
        subject.check = !subject.check;
        activity.selectedCount += subject.check ? 1 : -1;
        // For example, ticking subjects with remain 300 and 200 gives a count of 2 and an amount
        // of 500. Unticking the first then leaves 1 and 200.
        activity.remainAmount += subject.check ? subject.remain : -subject.remain;
        activity.subjectAdapter.notifyDataSetChanged();
    }
}
