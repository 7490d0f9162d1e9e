/*
 * After each edit that leaves the SMS field non-empty, posts message 2 so the handler re-checks
 * the send button. Clearing the field posts nothing.
 */
package com.zenbevio.secure.bankcard;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

class SmsTextWatcher extends SimpleTextWatcher {
    final BankCardFragment owner;

    SmsTextWatcher(BankCardFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.smsEdit.length() > 0) {
            owner.handler.obtainMessage(2).sendToTarget();
        }
    }
}
