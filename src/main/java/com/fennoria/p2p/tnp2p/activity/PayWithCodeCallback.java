package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.ApiPayRequestJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.ApiPayRequestModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;

/**
 * The order sent again with a new code: its result is asked for; a wrong code is asked for again.
 */
class PayWithCodeCallback extends ObjectCallback<ApiPayRequestJsonBodyModel> {

    private final RechargeActivity activity;
    private final String orderNo;

    PayWithCodeCallback(RechargeActivity activity, String orderNo) {
        this.activity = activity;
        this.orderNo = orderNo;
    }

    @Override
    public void onSuccess(ApiPayRequestJsonBodyModel response) {
        activity.progressDialog.dismiss();
        ApiPayRequestModel model = response.body;
        if (model == null) {
            return;
        }
        if (model.success) {
            activity.queryPayResult(orderNo);
        } else if (model.isValidateCodeError) {
            ToastHelper.getInstance().show(model.errorMsg);
            ApiPayRequestCallback.askCode(activity, orderNo, true);
        } else {
            activity.handlePayRequestError(model);
        }
    }

    @Override
    public void onError(ApiPayRequestJsonBodyModel response) {
        activity.progressDialog.dismiss();
    }
}
