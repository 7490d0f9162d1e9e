/*
 * Receives the texts model loaded for InviteFriendsActivity and stores it, turned into Gson json,
 * in CacheManager for later reads.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.util.CacheManager;
import com.fennoria.p2p.tnp2p.util.GsonFactory;

import rx.functions.Action1;

/**
 * Keeps the texts json (with its InvitationUrlConfig) in the cache under "CMS", where the invite
 * code click reads it.
 */
class CmsCallback implements Action1<QuestionHtmlModel> {

    private final InviteFriendsActivity activity;

    CmsCallback(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(QuestionHtmlModel model) {
        // A null model or a closing screen writes nothing, so whatever is already cached under
        // that key stays.
        if (model != null && !activity.isFinishing()) {
            CacheManager.getInstance().put("CMS", GsonFactory.createGson().toJson(model));
        }
    }
}
