/*
 * Network callback for the real-name form. It keeps the name exactly as submitted, so the reply
 * can update the cached user without reading the form again. Both outcomes dismiss the activity's
 * loadingDialog first.
 */
package com.fennoria.p2p.tnp2p.activity.usercenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;

/**
 * Answer to the real-name submission: on success the cached user is marked as verified under the
 * submitted name and the form closes; on an error the server's message is shown and the form
 * stays open.
 */
class RealNameSubmitCallback extends ObjectCallback<BaseJsonModel> {

    private final ValidateRealNameActivity activity;
    private final String realName;

    RealNameSubmitCallback(ValidateRealNameActivity activity, String realName) {
        this.activity = activity;
        this.realName = realName;
    }

    @Override
    public void onSuccess(@NonNull BaseJsonModel response) {
        activity.loadingDialog.dismiss();
        // With no cached user nothing is updated, but the success toast and finish still happen.
        UserModel user = UserModelManager.getInstance().getUser();
        if (user != null) {
            user.name = realName;
            user.authenticated = true;
            // The same object is handed back to setUser after its fields change, which writes the
            // new name and the authenticated flag through the manager.
            UserModelManager.getInstance().setUser(user);
        }
        ToastHelper.getInstance().show("实名认证成功");
        activity.finish();
    }

    @Override
    public void onError(@Nullable BaseJsonModel response) {
        activity.loadingDialog.dismiss();
        // A null reply or a null message closes the dialog without showing any toast.
        if (response != null && response.getMsg() != null) {
            ToastHelper.getInstance().show(response.getMsg());
        }
    }
}
