/*
 * Callback for the Umeng update check. It turns a found update into a modal upgrade prompt whose
 * only button sends the user to the store listing for this package.
 */
package com.fennoria.p2p.tnp2p.activity.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * Set only when the config requires an upgrade (the automatic popup is then off). A found update
 * shows a dialog that cannot be dismissed; its button opens the app's store page.
 */
class UpdateListener implements UmengUpdateListener {

    /**
     * Update status reported when a newer version exists.
     */
    private static final int STATUS_HAS_UPDATE = 0;

    private final MainActivity activity;

    UpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        // Any other status returns silently, and a finishing screen gets no dialog.
        if (updateStatus != STATUS_HAS_UPDATE || activity.isFinishing()) {
            return;
        }
        // setCancelable(false) and the lack of a negative button keep the prompt open until its
        // button is tapped; tapping the button also closes it.
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("当前版本需要升级后才能继续使用")
                .setCancelable(false)
                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The market scheme opens whichever store app handles it, pointed at this
                        // app's own package id.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName()));
                        // FLAG_ACTIVITY_NEW_TASK starts the store in a task of its own.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Without an app that handles market links, startActivity throws. The
                        // exception is caught and printed, the prompt still closes and nothing is
                        // opened.
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .show();
    }
}
