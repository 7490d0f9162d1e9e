/*
 * Keeps the SMS dialog's send button in step with the countdown. While it ticks, the button is
 * disabled and shows the remaining seconds; when it ends, the button is enabled again with its
 * idle label.
 */
package com.zenbevio.secure.bankcard2;

import java.util.Locale;

import com.zenbevio.secure.d.PayConstants;
import com.zenbevio.secure.widget.CountdownCallback;

class SmsCountdownCallback implements CountdownCallback {
    final SmsVerifyDialog smsDialog;

    SmsCountdownCallback(SmsVerifyDialog dialog) {
        smsDialog = dialog;
    }

    @Override
    public void onFinish() {
        smsDialog.sendButton.setEnabled(true);
        smsDialog.sendButton.setText("获取");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        smsDialog.sendButton.setEnabled(false);
        // Integer division truncates, so 59999 ms left shows as 59.
        smsDialog.sendButton.setText(String.format(Locale.getDefault(),PayConstants.COUNTDOWN_FORMAT,(millisUntilFinished/1000)));
    }
}
