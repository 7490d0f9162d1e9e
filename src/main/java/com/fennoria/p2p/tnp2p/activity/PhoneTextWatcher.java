package com.fennoria.p2p.tnp2p.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The user's own edits of the reserved phone show the clear icon while the field holds text.
 */
class PhoneTextWatcher implements TextWatcher {

    private final RechargeActivity activity;

    PhoneTextWatcher(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.phoneWatcherEnabled) {
            activity.closeIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
