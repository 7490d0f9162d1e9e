/*
 * Counts quick taps in fields kept on MainActivity (lastClickTime and clickCount). On the fifth
 * quick tap it opens a ServerSwitchDialogBuilder inside a DialogFragment, listing serverNames with
 * AppConstants.getStatus() as the checked index.
 */
package com.fennoria.p2p.tnp2p.activity.main;

import android.os.SystemClock;
import android.view.View;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.util.AppConstants;
import com.rey.material.app.DialogFragment;

/**
 * Hidden server switch on the main title: five taps, each within half a second of the previous
 * one, open the list of servers (MainActivity.serverNames) with the current one checked.
 */
class ServerSwitchClickListener implements View.OnClickListener {

    private static final int CLICKS_TO_OPEN = 5;
    private static final long CLICK_INTERVAL_MILLIS = 500L;

    /**
     * Package-visible so that ServerSwitchDialogBuilder, and RestartThread through it, can reach
     * the activity.
     */
    final MainActivity activity;

    ServerSwitchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // A pause longer than the interval starts the count again.
        if (now - activity.lastClickTime > CLICK_INTERVAL_MILLIS) {
            activity.clickCount = 0;
        }
        // Worked example: taps at 0, 300, 600, 900 and 1200 ms count 1 to 5 and open the list. A
        // gap of 600 ms resets the count, so the tap after it counts as 1.
        activity.lastClickTime = now;
        activity.clickCount++;
        if (activity.clickCount < CLICKS_TO_OPEN) {
            return;
        }
        // The count is reset before the dialog opens, so a sixth quick tap starts a new run
        // instead of opening a second dialog.
        activity.clickCount = 0;
        ServerSwitchDialogBuilder builder = new ServerSwitchDialogBuilder(this, R.style.SimpleDialogLight);
        builder.items(activity.serverNames, AppConstants.getStatus())
                .title("切换服务器")
                .positiveAction("确定")
                .negativeAction("取消");
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }
}
