package com.zenbevio.secure.bankcard2;

import java.util.Locale;

import com.zenbevio.secure.d.PayConstants;
import com.zenbevio.secure.widget.CountdownCallback;

/**
 * Drives the resend button from the shared countdown: disabled with remaining seconds while
 * ticking, and enabled again on finish.
 */
class SmsCountdownCallback implements CountdownCallback {
    final SmsVerifyDialog outer;

    SmsCountdownCallback(SmsVerifyDialog dialog) {
        outer = dialog;
    }

    @Override
    public void onFinish() {
        outer.sendButton.setEnabled(true);
        outer.sendButton.setText("获取");
    }

    @Override
    public void onTick(long param) {
        outer.sendButton.setEnabled(false);
        // Milliseconds are shown as whole seconds, so 59999 ms shows as 59.
        outer.sendButton.setText(String.format(Locale.getDefault(),PayConstants.COUNTDOWN_FORMAT,(param/1000)));
    }
}
