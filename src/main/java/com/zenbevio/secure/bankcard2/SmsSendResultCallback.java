/*
 * Answers the add-pay step opened by SmsSendCallback. Confirm restarts the countdown and opens a
 * fresh SmsVerifyDialog as resendTask; cancel resets smsStatus to "0" on the original dialog.
 */
package com.zenbevio.secure.bankcard2;

import com.zenbevio.secure.widget.SmsCountdown;

class SmsSendResultCallback implements BindStepListener {
    final SmsSendCallback callback;

    SmsSendResultCallback(SmsSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        SmsCountdown.getInstance(3).start();
        // Any earlier replacement still on screen is closed first, so only one of them is shown.
        if ((callback.smsDialog.resendTask ) != null && (callback.smsDialog.resendTask.isShowing())) {
            callback.smsDialog.resendTask.dismissDialog();
        }
        callback.smsDialog.resendTask = new SmsVerifyDialog(callback.context,callback.session,callback.smsDialog.bankCard,callback.session.getPayConfig().token,"");
        // This is set on the replacement dialog, so its next code request sends status "1".
        callback.smsDialog.resendTask.smsStatus = "1";
        callback.smsDialog.resendTask.show();
    }

    @Override
    public void onCancel() {
        callback.smsDialog.smsStatus = "0";
    }
}
