/*
 * Last step of the token stream. Any token that reaches onNext starts GestureLockActivity with its
 * key extra set to true; errors are only printed.
 */
package com.fennoria.p2p.tnp2p.activity.main;

import android.content.Intent;

import com.fennoria.p2p.tnp2p.activity.GestureLockActivity;
import com.fennoria.p2p.tnp2p.model.TokenModel;

import rx.Subscriber;

/**
 * Opens the gesture lock screen in first-time setup mode for a token that passed
 * {@link TokenFilter}.
 */
class TokenSubscriber extends Subscriber<TokenModel> {

    private final MainActivity activity;

    TokenSubscriber(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(TokenModel tokenModel) {
        // The token itself is not passed on; only the setup flag goes into the intent.
        Intent intent = new Intent(activity, GestureLockActivity.class);
        // The extra's name comes from GestureLockActivity's companion, so the sender and the
        // receiver use the same key.
        intent.putExtra(GestureLockActivity.Companion.getKey(), true);
        activity.startActivity(intent);
    }
}
