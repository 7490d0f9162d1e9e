/*
 * Click handler on WithdrawResultActivity that returns to MainActivity.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.view.View;

import com.fennoria.p2p.tnp2p.activity.main.MainActivity;

/**
 * The title's "首页": back to the main tabs, closing the screens above them.
 */
class HomeClickListener implements View.OnClickListener {

    private final WithdrawResultActivity activity;

    HomeClickListener(WithdrawResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity in the task
        // instead of stacking a new one on top; this screen is also finished explicitly.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
