/*
 * Runs after real-name verification succeeds. It marks the stored user as authenticated under the
 * verified name, then lets the new-card recharge continue.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * The real name is verified: the account is authenticated under that name and the new-card recharge goes on.
 */
class AuthenticateCallback extends ObjectCallback<BaseJsonModel> {

    private final RechargeActivity activity;
    private final String userName;

    AuthenticateCallback(RechargeActivity activity, String userName) {
        this.activity = activity;
        this.userName = userName;
    }

    @Override
    public void onSuccess(BaseJsonModel response) {
        activity.loadingDialog.dismiss();
        UserModel user = UserModelManager.getInstance().getUser();
        user.authenticated = true;
        user.name = userName;
        UserModelManager.getInstance().setUser(user);
        // The user is saved first, so submitNewCardRecharge sees an authenticated account. On
        // failure only the dialog closes, and the recharge does not continue.
        activity.submitNewCardRecharge();
    }

    @Override
    public void onError(BaseJsonModel response) {
        activity.loadingDialog.dismiss();
    }
}
