/*
 * Records the add-pay step's answer on the SmsVerifyDialog2 as payMode "1" or "0", and on confirm
 * also restarts its SMS timer.
 */
package com.zenbevio.secure.bankcard2;

class AddCardSmsCallback implements BindStepListener {
    final AddCardPayCallback callback;

    AddCardSmsCallback(AddCardPayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        // Cancel followed by start resets a running countdown to its full length; this is skipped
        // when no timer was set.
        if ((callback.smsDialog.smsTimer ) != null) {
            callback.smsDialog.smsTimer.cancel();
            callback.smsDialog.smsTimer.start();
        }
        callback.smsDialog.payMode = "1";
    }

    @Override
    public void onCancel() {
        callback.smsDialog.payMode = "0";
    }
}
