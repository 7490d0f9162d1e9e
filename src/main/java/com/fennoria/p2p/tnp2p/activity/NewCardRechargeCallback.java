package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.util.json.JsonUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;

import org.json.JSONObject;

/**
 * The quick-pay channel's recharge order (the raw answer): a refused order shows why. An accepted order is for the
 * quick-pay SDK, whose result comes back to the screen's handler; the vendored SDK has no merchant entry in the tree
 * to hand it to.
 */
class NewCardRechargeCallback extends ObjectCallback<String> {

    final RechargeActivity activity;

    NewCardRechargeCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.loadingDialog4.dismiss();
        JSONObject answer = JsonUtils.parse(response);
        if (!"0000".equals(answer.optString("code"))) {
            ToastHelper.getInstance().show(answer.optString("msg", "充值失败"));
        }
    }

    @Override
    public void onError(String response) {
        activity.loadingDialog4.dismiss();
    }
}
