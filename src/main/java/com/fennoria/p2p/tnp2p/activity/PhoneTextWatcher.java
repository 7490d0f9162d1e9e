/*
 * Shows or hides RechargeActivity's clear icon based on the phone field's length.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.text.Editable;
import android.view.View;

import com.zenbevio.secure.util.SimpleTextWatcher;

/**
 * The user's own edits of the reserved phone show the clear icon while the field holds text.
 */
class PhoneTextWatcher extends SimpleTextWatcher {

    private final RechargeActivity activity;

    PhoneTextWatcher(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // phoneWatcherEnabled gates the update, so text the activity sets while the flag is false
        // leaves the icon unchanged.
        if (activity.phoneWatcherEnabled) {
            activity.closeIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
