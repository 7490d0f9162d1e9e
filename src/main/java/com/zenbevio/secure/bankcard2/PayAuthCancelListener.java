/*
 * When the authorization confirm dialog is cancelled, hands the session the same fixed ret_code
 * 1006 result that the SMS dialog's cancel paths use.
 */
package com.zenbevio.secure.bankcard2;

import android.content.DialogInterface;

import com.zenbevio.secure.model.PayResult;

class PayAuthCancelListener implements DialogInterface.OnCancelListener {
    final PayAuthFlow authFlow;

    PayAuthCancelListener(PayAuthFlow flow) {
        authFlow = flow;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        authFlow.payRecord.returnResult(new PayResult("{'ret_code':'1006','ret_msg':'\u7528\u6237\u4e2d\u9014\u53d6\u6d88\u652f\u4ed8\u64cd\u4f5c'}"));
    }
}
