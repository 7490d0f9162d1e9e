/*
 * Answers the add-pay step opened by BankCardPayCallback. Confirm opens a fresh SmsVerifyDialog in
 * status "1" and sets payMode "1"; cancel sets payMode "0".
 */
package com.zenbevio.secure.bankcard2;

import com.zenbevio.secure.widget.SmsCountdown;

class NewCardSmsCallback implements BindStepListener {
    final BankCardPayCallback callback;

    NewCardSmsCallback(BankCardPayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        SmsCountdown.getInstance(3).start();
        if ((callback.smsDialog.payProcess ) != null && (callback.smsDialog.payProcess.isShowing())) {
            callback.smsDialog.payProcess.dismissDialog();
        }
        callback.smsDialog.payProcess = new SmsVerifyDialog(callback.context,callback.session,callback.smsDialog.selectedCard,callback.session.getPayConfig().token,callback.smsDialog.extraParam);
        // Set before show(), so an SMS request that the new dialog makes while opening already
        // carries status "1".
        callback.smsDialog.payProcess.smsStatus = "1";
        callback.smsDialog.payProcess.show();
        callback.smsDialog.payMode = "1";
    }

    @Override
    public void onCancel() {
        callback.smsDialog.payMode = "0";
    }
}
