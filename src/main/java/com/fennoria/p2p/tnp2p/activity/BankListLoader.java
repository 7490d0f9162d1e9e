/*
 * An Observable source that fetches the rechargeable banks on each subscription. It posts the
 * getRechargeBanks request to the router URL and feeds the result to the subscriber.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.BankJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.BankModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * The banks cards can be bound from.
 */
class BankListLoader implements Observable.OnSubscribe<List<BankModel>> {

    private final BindBankCardActivity activity;

    BankListLoader(BindBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super List<BankModel>> subscriber) {
        // A missing body or list maps to an empty list, so subscribers always get a non-null list.
        // Request errors reach the subscriber's onError. The request is tagged with the activity's
        // TAG.
        VolleyUtils.postObservable(activity.TAG, BankJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                activity.apiHelper.getRechargeBanks())
                .map(model -> model.body == null || model.body.rechargeBankResult == null
                        ? new ArrayList<BankModel>() : model.body.rechargeBankResult)
                .subscribe(subscriber);
    }
}
