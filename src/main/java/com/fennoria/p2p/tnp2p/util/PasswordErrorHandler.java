/*
 * Turns an error code from a password-carrying request into either a toast or a retry dialog.
 * Retry and cancel both call useTradePassword, so the reopened dialog and the callback told of a
 * cancel are always chosen by the same rule. That rule reads the current user at the moment of the
 * tap.
 */
package com.fennoria.p2p.tnp2p.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;

import java.util.Locale;

/**
 * Answers an error code from a request that carried a password. A password error offers to enter
 * the password again, through the trade-password dialog when the user has a trade password and
 * through the payment-password dialog otherwise; re-entered passwords go to the same callbacks.
 * Any other code is shown as it is.
 */
public class PasswordErrorHandler {

    private final BaseActivity activity;
    private final BaseActivity.DepositCallback depositCallback;
    private final BaseActivity.TradePasswordCallback tradePasswordCallback;

    public PasswordErrorHandler(BaseActivity activity, BaseActivity.DepositCallback depositCallback,
                                BaseActivity.TradePasswordCallback tradePasswordCallback) {
        this.activity = activity;
        this.depositCallback = depositCallback;
        this.tradePasswordCallback = tradePasswordCallback;
    }

    public void handlePasswordError(String code) {
        // A finishing activity cannot show a dialog, and a null code has nothing to match, so both
        // are ignored silently.
        if (activity == null || activity.isFinishing() || code == null) {
            return;
        }
        // Matched case-insensitively with a fixed locale: for example, "TRADE_PASSWORD_ERROR"
        // opens the dialog, while "BALANCE_LOW" only shows a toast with the code.
        if (!code.toLowerCase(Locale.US).contains("password")) {
            ToastHelper.getInstance().show("操作失败(" + code + ")");
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("密码错误")
                .setMessage("密码不正确，请重新输入")
                .setPositiveButton("重新输入", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        retry();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancel();
                    }
                })
                .show();
    }

    private boolean useTradePassword() {
        UserModel user = UserModelManager.getInstance().getUser();
        // Example: with both callbacks set and no logged-in user this is false, so the deposit
        // dialog is used; with only a trade callback it is true whatever the user.
        return tradePasswordCallback != null && (depositCallback == null || (user != null && user.hasDealPassword));
    }

    private void retry() {
        if (useTradePassword()) {
            activity.showTradePasswordDialog(tradePasswordCallback);
        } else if (depositCallback != null) {
            activity.showDepositDialog(depositCallback, 1);
        }
    }

    /**
     * When neither callback is set, both retry and cancel do nothing.
     */
    private void cancel() {
        if (useTradePassword()) {
            tradePasswordCallback.onCancel();
        } else if (depositCallback != null) {
            depositCallback.onCancel();
        }
    }
}
