/*
 * Runs after the password step of WithdrawActivity and branches on the config switch: in deposit
 * mode the password is ignored and WithdrawConfirmActivity starts with formatted figures,
 * otherwise submitWithdraw sends the withdrawal with the password.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.pay.WithdrawConfirmActivity;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

/**
 * The payment password entered (or set, for a user without one): the withdrawal is sent with it. In custodial mode
 * (no password) the amount goes to the confirm screen, whose bank page carries out the withdrawal.
 */
class WithdrawPasswordCallback implements BaseActivity.DepositCallback, BaseActivity.TradePasswordCallback {

    private final WithdrawActivity activity;

    WithdrawPasswordCallback(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(String password) {
        if (ConfigModelManager.getInstance().getConfig().switchToDepositMode) {
            // The amount field must hold a number by now, as it is parsed without a guard.
            double amount = Double.parseDouble(activity.amountInput.getText().toString());
            // The fee view shows a "元" suffix, which is stripped; an empty fee then counts as 0.
            String fee = activity.feeView.getText().toString().replace("元", "");
            double feeAmount = fee.isEmpty() ? 0 : Double.parseDouble(fee);
            // Example: amount "100" with fee "2元" gives "100.00", "2.00元" and the amount less fee,
            // "98.00".
            WithdrawConfirmActivity.Companion.start(activity, new WithdrawConfirmActivity.WithdrawConfirmModel(
                    AppFormatUtils.formatNumber(amount, "0.00"), AppFormatUtils.formatNumber(feeAmount, "0.00") + "元",
                    AppFormatUtils.formatNumber(amount - feeAmount, "0.00")));
        } else {
            activity.submitWithdraw(password);
        }
    }

    /**
     * Cancelling the password step leaves the screen as it is.
     */
    @Override
    public void onCancel() {
    }
}
