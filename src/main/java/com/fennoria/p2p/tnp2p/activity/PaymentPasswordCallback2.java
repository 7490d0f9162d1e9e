package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;

/**
 * The payment password entered (or set, for a user without one): the withdrawal is sent with it.
 */
class PaymentPasswordCallback2 implements BaseActivity.DepositCallback, BaseActivity.TradePasswordCallback {

    private final WithdrawActivity activity;

    PaymentPasswordCallback2(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(String password) {
        activity.submitWithdraw(password);
    }

    @Override
    public void onCancel() {
    }
}
