/*
 * Click handler that calls ContactWayActivity.submitContact and then finishes that activity, so
 * the submit is started while the activity is still alive.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.view.View;

/**
 * The title bar's "done" on the contact screen: saves the contact info and goes back.
 */
class SubmitDoneListener implements View.OnClickListener {

    private final ContactWayActivity activity;

    SubmitDoneListener(ContactWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitContact();
        activity.finish();
    }
}
