/*
 * Turns the quick-pay recharge order from the server into a PaymentConfig and starts the SDK
 * payment. The loading dialog shown for the order ends in both outcomes. The answer is parsed as
 * raw JSON rather than a model, so every field is read by name with optString, which gives an
 * empty string for any absent key.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.util.AppConstants;
import com.fennoria.p2p.tnp2p.util.json.JsonUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;
import com.zenbevio.secure.activity.PayLauncher;
import com.zenbevio.secure.model.PaymentConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The quick-pay channel's recharge order (the raw answer): a refused order shows why. An accepted order is paid on
 * the quick-pay SDK's pages, whose result comes back to the screen's handler (what 1).
 */
class NewCardRechargeCallback extends ObjectCallback<String> {

    final RechargeActivity activity;

    NewCardRechargeCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.loadingDialog.dismiss();
        JSONObject answer = JsonUtils.parse(response);
        // Only the code "0000" counts as accepted. Any other code, including a missing one, shows
        // the server's msg or the fallback text.
        if (!"0000".equals(answer.optString("code"))) {
            ToastHelper.getInstance().show(answer.optString("msg", "充值失败"));
            return;
        }
        JSONObject order = answer.optJSONObject("body");
        PaymentConfig config = new PaymentConfig();
        config.partnerId = order.optString("oid_partner");
        config.userId = order.optString("user_id");
        config.amount = order.optString("money_order");
        config.orderName = order.optString("name_goods");
        // the servers other than the release one work with the pay server's test side
        config.testMode = AppConstants.getStatus() != 0;
        // expendData copies six order fields under the same key names, each as a string, with
        // missing ones as empty strings.
        config.expendData = new JSONObject();
        try {
            for (String key : new String[]{"user_id", "oid_partner", "no_order", "money_order", "name_goods", "card_no"}) {
                config.expendData.put(key, order.optString(key));
            }
        } catch (JSONException e) {
            // put only throws for a null name or a non-finite number, and neither can occur with
            // these fixed keys and string values, so the exception is rethrown as unchecked.
            throw new IllegalStateException(e);
        }
        // a card already paid with on the SDK's pages pays by its agreement; else the card is entered there
        config.agreementNo = order.optString("agreementNo");
        config.cardNo = order.optString("card_no");
        // The activity serves as context, and its handler receives the SDK's outcome. The order
        // reaches the SDK only through config.
        PayLauncher.pay(activity, config, activity.handler, 1);
    }

    @Override
    public void onError(String response) {
        activity.loadingDialog.dismiss();
    }
}
