/*
 * Relays messages posted to the fragment's handler: what 1 recomputes the submit button, what 2
 * the SMS send button, and other codes are ignored.
 */
package com.zenbevio.secure.bankcard;

import android.os.Handler;
import android.os.Message;

class BankCardHandler extends Handler {
    final BankCardFragment owner;

    BankCardHandler(BankCardFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // 1: 刷新提交按钮, 2: 刷新短信按钮
        switch (msg.what) {
            case 1:
                owner.updateSubmitButton();
                break;
            case 2:
                owner.updateSendButton();
                break;
        }
    }
}
