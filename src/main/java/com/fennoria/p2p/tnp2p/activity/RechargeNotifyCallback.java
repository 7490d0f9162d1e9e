/*
 * Reads the server's pay result after the SDK returns, and finishes RechargeActivity on success.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.RechargeNotifyJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;

/**
 * The server's word on the quick-pay SDK's result: a paid recharge finishes the screen.
 */
class RechargeNotifyCallback extends ObjectCallback<RechargeNotifyJsonBodyModel> {

    private final RechargeActivity activity;

    RechargeNotifyCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RechargeNotifyJsonBodyModel response) {
        // A missing level anywhere in body.payResult counts as failure and shows the same toast as
        // an explicit false.
        if (response.body != null && response.body.payResult != null && response.body.payResult.success) {
            activity.finishWithResult();
        } else {
            ToastHelper.getInstance().show("充值失败");
        }
    }

    /**
     * A request error shows nothing and keeps the screen open.
     */
    @Override
    public void onError(RechargeNotifyJsonBodyModel response) {
    }
}
