/*
 * Handles the invite page's banner request, storing the answer where setupBanner reads it.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.Banner2JsonBodyModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * Builds the invite banner once its entries have arrived; an empty or failed answer leaves it
 * empty.
 */
class BannerCallback extends ObjectCallback<Banner2JsonBodyModel> {

    private final InviteFriendsActivity activity;

    BannerCallback(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Banner2JsonBodyModel response) {
        // bannerModel is set before setupBanner runs, because setupBanner reads it. A null or
        // empty body never reaches setupBanner.
        if (response.body != null && !response.body.isEmpty()) {
            activity.bannerModel = response;
            activity.setupBanner();
        }
    }

    @Override
    public void onError(Banner2JsonBodyModel response) {
    }
}
