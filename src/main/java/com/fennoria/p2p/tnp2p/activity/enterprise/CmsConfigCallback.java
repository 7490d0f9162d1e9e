/*
 * Network callback that hands the CMS answer's body to EnterpriseDetailsActivity.bindCmsIntro,
 * which binds the detail's CMS blocks.
 */
package com.fennoria.p2p.tnp2p.activity.enterprise;

import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * The detail's CMS blocks (dates, intro rows, banner); without them the section stays as it is.
 */
final class CmsConfigCallback extends ObjectCallback<ProductDetailsCMSJsonBodyModel> {
    private final EnterpriseDetailsActivity activity;

    CmsConfigCallback(EnterpriseDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ProductDetailsCMSJsonBodyModel response) {
        // The body is passed on unchecked, so bindCmsIntro receives whatever the answer holds,
        // including null.
        activity.bindCmsIntro(response.body);
    }

    @Override
    public void onError(ProductDetailsCMSJsonBodyModel response) {
    }
}
