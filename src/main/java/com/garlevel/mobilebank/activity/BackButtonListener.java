/*
 * A click on the title bar's back button is handed to VdsAgent.onClick and then turned into a
 * back-key down event passed straight to MobileBankActivity.onKeyDown, so both paths share the
 * activity's back handling.
 */
package com.garlevel.mobilebank.activity;

import android.view.KeyEvent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * The title bar's back button: does what the back key does on the WAP page.
 */
class BackButtonListener implements View.OnClickListener {

    private final MobileBankActivity activity;

    BackButtonListener(MobileBankActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
