/*
 * Gives the session the same fixed ret_code 1006 result when the SMS dialog is cancelled. Unlike
 * the cancel button, it does not cancel the countdown.
 */
package com.zenbevio.secure.bankcard2;

import android.content.DialogInterface;

import com.zenbevio.secure.model.PayResult;

class CancelDialogListener implements DialogInterface.OnCancelListener {

    final SmsVerifyDialog smsDialog;

    CancelDialogListener(SmsVerifyDialog dialog) {
        this.smsDialog = dialog;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        smsDialog.order.returnResult(new PayResult("{'ret_code':'1006','ret_msg':'\u7528\u6237\u4e2d\u9014\u53d6\u6d88\u652f\u4ed8\u64cd\u4f5c'}"));
    }
}
