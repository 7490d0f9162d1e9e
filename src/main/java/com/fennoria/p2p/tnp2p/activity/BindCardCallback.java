/*
 * Handles the answer to BindBankCardActivity's name-and-ID check: on success it marks the current
 * user as authenticated under the entered name, refreshes the user views and moves on to the next
 * binding step. Success or error, the loading dialog closes first.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * The name and ID were verified: the account is authenticated under that name, and the binding goes on as for an
 * authenticated user.
 */
class BindCardCallback extends ObjectCallback<BaseJsonModel> {

    private final BindBankCardActivity activity;
    private final String name;

    BindCardCallback(BindBankCardActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onSuccess(BaseJsonModel response) {
        activity.loadingDialog.dismiss();
        UserModel user = UserModelManager.getInstance().getUser();
        user.authenticated = true;
        user.name = name;
        activity.refreshUserView();
        // A bank that is already bound goes on to the token binding; otherwise the typed card
        // number is checked for quick-pay recharge.
        if (activity.isBankBound()) {
            activity.requestTokenBind();
        } else {
            activity.checkYeeRecharge(activity.cardNumberEdit.getText().toString());
        }
    }

    @Override
    public void onError(BaseJsonModel response) {
        activity.loadingDialog.dismiss();
    }
}
