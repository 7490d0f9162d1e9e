/*
 * Handles the answer to confirming an API recharge order, routing by the flags on the response
 * body. Success queries the result through queryPayResult, a wrong code reopens askCode in retry
 * mode, and other refusals go to handlePayRequestError.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.ApiPayRequestJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.ApiPayRequestModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;

/**
 * The order confirmed with its SMS code: its result is asked for. A wrong code is refused and asked for again; any
 * other refusal shows why.
 */
class ApiPayConfirmCallback extends ObjectCallback<ApiPayRequestJsonBodyModel> {

    final RechargeActivity activity;

    ApiPayConfirmCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    /** Closes the dialog shown while the request ran. */
    void dismissDialog() {
        activity.loadingDialog.dismiss();
    }

    /** The order the answer is about. */
    String orderNo(ApiPayRequestModel model) {
        return model.orderNo;
    }

    @Override
    public void onSuccess(ApiPayRequestJsonBodyModel response) {
        dismissDialog();
        ApiPayRequestModel model = response.body;
        // A response without a body only closes the loading dialog.
        if (model == null) {
            return;
        }
        if (model.success) {
            activity.queryPayResult(orderNo(model));
        } else if (model.isValidateCodeError) {
            ToastHelper.getInstance().show(model.errorMsg);
            // Passing again as true makes the reopened dialog submit through requestPayWithCode
            // instead of confirmApiPay.
            ApiPayRequestCallback.askCode(activity, orderNo(model), true);
        } else {
            activity.handlePayRequestError(model);
        }
    }

    @Override
    public void onError(ApiPayRequestJsonBodyModel response) {
        // A failed request only closes the loading dialog; nothing is shown to the user here.
        dismissDialog();
    }
}
