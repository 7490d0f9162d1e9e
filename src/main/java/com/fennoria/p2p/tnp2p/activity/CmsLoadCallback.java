/*
 * Receives WithdrawActivity's texts model, caches it as json, and passes the same json string to
 * the screen to show the payment date.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.util.CacheManager;
import com.fennoria.p2p.tnp2p.util.GsonFactory;

import rx.functions.Action1;

/**
 * Keeps the loaded texts json in the cache under "CMS" and shows the withdrawal's payment date from it.
 */
class CmsLoadCallback implements Action1<QuestionHtmlModel> {

    private final WithdrawActivity activity;

    CmsLoadCallback(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(QuestionHtmlModel model) {
        if (model != null && !activity.isFinishing()) {
            // The model is turned into json once, so the cache and showPaymentDate read the same
            // text.
            String json = GsonFactory.createGson().toJson(model);
            CacheManager.getInstance().put("CMS", json);
            activity.showPaymentDate(json);
        }
    }
}
