/*
 * Stores the add-pay step's answer as smsStatus "1" or "0" on the same dialog, and its next
 * requestSms sends that value.
 */
package com.zenbevio.secure.bankcard2;

class ResendSmsResultCallback implements BindStepListener {
    final ResendSmsCallback callback;

    ResendSmsResultCallback(ResendSmsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        callback.smsDialog.smsStatus = "1";
    }

    @Override
    public void onCancel() {
        callback.smsDialog.smsStatus = "0";
    }
}
