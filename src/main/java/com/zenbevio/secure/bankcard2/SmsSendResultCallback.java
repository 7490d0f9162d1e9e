package com.zenbevio.secure.bankcard2;

import com.zenbevio.secure.widget.LoadingDialog;

/**
 * After the extra-verification step, reopens the SMS dialog and records the outcome in smsStatus.
 */
class SmsSendResultCallback implements BindStepListener {
    final SmsSendCallback outer;

    SmsSendResultCallback(SmsSendCallback param) {
        this.outer = param;
    }

    @Override
    public void onConfirm() {
        LoadingDialog.getInstance(3).start();
        if ((outer.outer.resendTask ) != null && (outer.outer.resendTask.isShowing())) {
            outer.outer.resendTask.dismissDialog();
        }
        outer.outer.resendTask = new SmsVerifyDialog(outer.context,outer.session,outer.outer.bankCard,outer.session.getPayConfig().token,"");
        // This is set on the replacement dialog, so its next code request sends status "1".
        outer.outer.resendTask.smsStatus = "1";
        outer.outer.resendTask.show();
    }

    @Override
    public void onCancel() {
        outer.outer.smsStatus = "0";
    }
}
