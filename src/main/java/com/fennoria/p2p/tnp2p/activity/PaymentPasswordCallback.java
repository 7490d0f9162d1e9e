/*
 * Acts as both password callbacks of BaseActivity, so one object takes either the entered or the
 * newly set password and passes it to deleteBankCard.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;

/**
 * The password entered (or set, for a user without one): the card is deleted with it.
 */
class PaymentPasswordCallback implements BaseActivity.DepositCallback, BaseActivity.TradePasswordCallback {

    private final BankUserBindDetailActivity activity;

    PaymentPasswordCallback(BankUserBindDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(String password) {
        activity.deleteBankCard(password);
    }

    /**
     * Cancelling leaves the card and the screen untouched.
     */
    @Override
    public void onCancel() {
    }
}
