/*
 * A Func2 that joins two streams, the bank list and the account-state response, into one emission.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.BankModel;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

import java.util.List;

import rx.functions.Func2;

/**
 * The screen is ready once both the banks and the account state are in; the banks go on.
 */
class BankCombiner implements Func2<List<BankModel>, BaseJsonModel, List<BankModel>> {

    private final BindBankCardActivity activity;

    BankCombiner(BindBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<BankModel> call(List<BankModel> banks, BaseJsonModel userState) {
        // The account state is dropped, since only its arrival matters, and the banks are emitted
        // unchanged. The activity field is never read.
        return banks;
    }
}
