/*
 * Click handler on the withdrawal result screen that opens WithDrawRecordActivity and finishes the
 * result screen, so back from the records does not return to it.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.view.View;

/**
 * "查看": the withdrawal records, where this withdrawal is listed.
 */
class WithdrawFindClickListener implements View.OnClickListener {

    private final WithdrawResultActivity activity;

    WithdrawFindClickListener(WithdrawResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, WithDrawRecordActivity.class));
        activity.finish();
    }
}
