package com.fennoria.p2p.tnp2p.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The clear button of the reserved phone shows only while there is something to clear.
 */
class PhoneWatcher implements TextWatcher {

    private final BindBankCardActivity activity;

    PhoneWatcher(BindBankCardActivity activity) {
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
        activity.clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
