package com.zenbevio.secure.bankcard2;

import com.zenbevio.secure.widget.LoadingDialog;

/**
 * Reacts to the extra-verification step started from BankCardPayCallback and records the chosen
 * mode on SmsVerifyDialog2.
 */
class NewCardSmsCallback implements BindStepListener {
    final BankCardPayCallback outer;

    NewCardSmsCallback(BankCardPayCallback param) {
        this.outer = param;
    }

    @Override
    public void onConfirm() {
        // Starting the countdown before the dialog is shown keeps the resend button disabled from
        // the start.
        LoadingDialog.getInstance(3).start();
        if ((outer.outer.payProcess ) != null && (outer.outer.payProcess.isShowing())) {
            outer.outer.payProcess.dismissDialog();
        }
        outer.outer.payProcess = new SmsVerifyDialog(outer.context,outer.session,outer.outer.selectedCard,outer.session.getPayConfig().token,outer.outer.extraParam);
        outer.outer.payProcess.smsStatus = "1";
        outer.outer.payProcess.show();
        // Mode "1" marks that the extra step was confirmed; cancelling sets it back to "0".
        outer.outer.payMode = "1";
    }

    @Override
    public void onCancel() {
        outer.outer.payMode = "0";
    }
}
