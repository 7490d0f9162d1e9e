/*
 * Opens RechargeRecordActivity from the recharge screen. RechargeActivity stays on the back stack,
 * so back returns to the form.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.view.View;

/**
 * The title bar's "记录": the recharge records.
 */
class RechargeRecordClickListener implements View.OnClickListener {

    private final RechargeActivity activity;

    RechargeRecordClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RechargeRecordActivity.class));
    }
}
