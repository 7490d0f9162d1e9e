/*
 * Keeps BindBankCardActivity's clear icon in step with the phone field after every change.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.text.Editable;
import android.view.View;

import com.zenbevio.secure.util.SimpleTextWatcher;

/**
 * The clear button of the reserved phone shows only while there is something to clear.
 */
class PhoneWatcher extends SimpleTextWatcher {

    private final BindBankCardActivity activity;

    PhoneWatcher(BindBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Unlike the recharge screen's watcher, this one has no gate, so text set by code also
        // shows the icon.
        activity.clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
