/*
 * Filter step of the token stream, placed before TokenSubscriber: returning true lets the token
 * through to open gesture setup.
 */
package com.fennoria.p2p.tnp2p.activity.main;

import android.text.TextUtils;

import com.fennoria.p2p.tnp2p.model.TokenModel;

import rx.functions.Func1;

/**
 * After a registration the cached token is let through only while no gesture password is stored
 * yet, so the new user is asked to set one. Nothing passes once the main screen is finishing.
 */
class TokenFilter implements Func1<TokenModel, Boolean> {

    private final MainActivity activity;

    TokenFilter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean call(TokenModel tokenModel) {
        // Checked first, so a finishing screen blocks even a token that would otherwise pass.
        if (activity.isFinishing()) {
            return false;
        }
        // A missing token counts as a token without a gesture password.
        return tokenModel == null || TextUtils.isEmpty(tokenModel.gesturePwd);
    }
}
