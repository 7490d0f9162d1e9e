/*
 * Starts WithDrawRecordActivity on top of WithdrawActivity, which stays underneath, so back
 * returns to the withdrawal form.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.view.View;

/**
 * The title's "记录": the withdrawal records.
 */
class RecordClickListener implements View.OnClickListener {

    private final WithdrawActivity activity;

    RecordClickListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, WithDrawRecordActivity.class));
    }
}
