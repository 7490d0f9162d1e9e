/*
 * Handles the answer to ordering an API-channel recharge, and owns the SMS-code dialog used both
 * the first time and on retries. On success the order number goes into askCode. Its confirm button
 * calls RechargeActivity.confirmApiPay, or requestPayWithCode on a retry. ApiPayConfirmCallback
 * reuses askCode when the code was wrong.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.ApiPayRequestJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.ApiPayRequestModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;

/**
 * An API-channel recharge was ordered: the bank has sent its SMS code, which the dialog asks for and confirms the
 * order with. A name sent with a new card is the account's real name from now on. A refused order shows why.
 */
class ApiPayRequestCallback extends ObjectCallback<ApiPayRequestJsonBodyModel> {

    private final RechargeActivity activity;
    /**
     * The name entered with a new card. When it is null or empty, the stored user is left
     * unchanged.
     */
    private final String accountName;

    ApiPayRequestCallback(RechargeActivity activity, String accountName) {
        this.activity = activity;
        this.accountName = accountName;
    }

    @Override
    public void onSuccess(ApiPayRequestJsonBodyModel response) {
        activity.loadingDialog.dismiss();
        ApiPayRequestModel model = response.body;
        if (model != null && model.success) {
            // The stored user changes only when the server reports that authentication succeeded
            // and a name was actually sent. The user is read, edited and written back through
            // UserModelManager.
            if (model.authenticatedSuccess && accountName != null && !accountName.isEmpty()) {
                UserModel user = UserModelManager.getInstance().getUser();
                user.authenticated = true;
                user.name = accountName;
                UserModelManager.getInstance().setUser(user);
            }
            askCode(activity, model.orderNo, false);
        } else if (model != null) {
            activity.handlePayRequestError(model);
        }
    }

    @Override
    public void onError(ApiPayRequestJsonBodyModel response) {
        activity.loadingDialog.dismiss();
    }

    /**
     * The SMS code dialog of an order: the first code confirms the order, a code asked for again goes with the
     * order once more.
     */
    static void askCode(final RechargeActivity activity, final String orderNo, final boolean again) {
        // The EditText is built in code and accepts digits only. The dialog title tells a first
        // request apart from a retry.
        final EditText codeEdit = new EditText(activity);
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit.setHint("短信验证码");
        final CustomDialog dialog = new CustomDialog(activity);
        dialog.setTitle(again ? "验证码错误，请重新输入" : "请输入短信验证码");
        dialog.setContentView(codeEdit);
        dialog.setNegativeButton(R.string.common_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.common_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is trimmed, so a code of only spaces counts as empty. The dialog then
                // stays open and shows a toast.
                String code = codeEdit.getText().toString().trim();
                if (code.isEmpty()) {
                    ToastHelper.getInstance().show("请输入验证码");
                    return;
                }
                dialog.dismiss();
                if (again) {
                    UserModel user = UserModelManager.getInstance().getUser();
                    // A retry sends the user's session, or an empty string when the user has no
                    // token object.
                    activity.requestPayWithCode(orderNo, code, user.token == null ? "" : user.token.session);
                } else {
                    activity.confirmApiPay(orderNo, code);
                }
            }
        });
        // The dialog is not cancelable, so only its two buttons close it.
        dialog.setCancelable(false);
        dialog.show();
    }
}
