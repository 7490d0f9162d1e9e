/*
 * Rx source that, on each subscription, posts a new user-info request to the router through
 * VolleyUtils, copies the returned authentication flag and name onto the user held by
 * UserModelManager, and hands the answer on to the subscriber. Request errors reach the subscriber
 * through the same chain.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.UserJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;

import rx.Observable;
import rx.Subscriber;

/**
 * The account's current state: whether (and under which name) it is authenticated, kept on the stored user.
 */
class UserStateLoader implements Observable.OnSubscribe<BaseJsonModel> {

    private final BindBankCardActivity activity;

    UserStateLoader(BindBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super BaseJsonModel> subscriber) {
        VolleyUtils.postObservable(activity.TAG, UserJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                activity.apiHelper.buildUserInfoParams())
                .map(answer -> {
                    UserModel user = UserModelManager.getInstance().getUser();
                    // Nothing is copied when no user is stored or the answer lacks a body or user;
                    // the answer still passes on unchanged.
                    if (user != null && answer.body != null && answer.body.user != null) {
                        user.authenticated = answer.body.user.authenticated;
                        user.name = answer.body.user.name;
                    }
                    // Widened to BaseJsonModel so the mapped stream fits the subscriber's element
                    // type.
                    return (BaseJsonModel) answer;
                })
                .subscribe(subscriber);
    }
}
