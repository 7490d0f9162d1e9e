/*
 * Consumes the bank-list stream for BindBankCardActivity and moves its prompt view to content or
 * error.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.BankModel;

import java.util.List;

import rx.Subscriber;

/**
 * Keeps the banks and shows the form (the account state may have changed: its fields are refreshed); a failure
 * shows the retry prompt.
 */
class BankListSubscriber extends Subscriber<List<BankModel>> {

    private final BindBankCardActivity activity;

    BankListSubscriber(BindBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(List<BankModel> banks) {
        // The existing bankList is emptied and refilled instead of replaced, so code that reads
        // that list, such as BankCardCheckCallback's match, sees the new banks.
        activity.bankList.clear();
        activity.bankList.addAll(banks);
        activity.refreshUserView();
        activity.promptView.showSuccess();
    }

    @Override
    public void onError(Throwable e) {
        activity.promptView.showError();
    }

    @Override
    public void onCompleted() {
    }
}
