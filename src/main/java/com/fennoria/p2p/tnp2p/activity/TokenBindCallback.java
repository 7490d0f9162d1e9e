/*
 * Request callback for the token binding of a card: success dismisses the loading dialog and runs
 * bound, while an error only dismisses it and leaves BindBankCardActivity open for another try.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.app.Activity;

import com.fennoria.p2p.tnp2p.model.TokenUserJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.CacheManager;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * The card is bound: the card lists reload once (refresh_bindbankcard_list) and the screen ends.
 */
class TokenBindCallback extends ObjectCallback<TokenUserJsonBodyModel> {

    private final BindBankCardActivity activity;

    TokenBindCallback(BindBankCardActivity activity) {
        this.activity = activity;
    }

    /**
     * Static and taking the activity as a parameter, so this finish path needs no callback
     * instance; the cache flag is set before the result and finish.
     */
    static void bound(BindBankCardActivity activity) {
        CacheManager.getInstance().put("refresh_bindbankcard_list", true);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onSuccess(TokenUserJsonBodyModel response) {
        activity.loadingDialog.dismiss();
        bound(activity);
    }

    @Override
    public void onError(TokenUserJsonBodyModel response) {
        activity.loadingDialog.dismiss();
    }
}
