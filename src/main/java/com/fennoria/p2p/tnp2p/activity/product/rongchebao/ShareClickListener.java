/*
 * Click handler for the share icon on the car-loan detail screen. It checks the login state in
 * UserModelManager on every tap.
 */
package com.fennoria.p2p.tnp2p.activity.product.rongchebao;

import android.content.Intent;
import android.view.View;

import com.fennoria.p2p.tnp2p.activity.LoginActivity;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;

/**
 * The share icon sends logged-out users to login; otherwise it opens the invest/share popup.
 */
class ShareClickListener implements View.OnClickListener {

    private final RongchebaoProductActivity activity;

    ShareClickListener(RongchebaoProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!UserModelManager.getInstance().isLogin()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            // The return stops a logged-out user from reaching the popup, so after logging in they
            // must tap again.
            return;
        }
        activity.showInvestPopup();
    }
}
