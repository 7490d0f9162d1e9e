/*
 * Feeds the enterprise detail answer into ProductNewPayActivity. It relies on package access to
 * the activity's product field and to its bind, setProductModel and initPayModel steps.
 */
package com.fennoria.p2p.tnp2p.activity.pay;

import com.fennoria.p2p.tnp2p.model.enterprise.EnterpriseJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * The enterprise detail for the home-list pay screen: bound into the pay screen's product, which then becomes the
 * purchase; a failed load only ends the refresh.
 */
final class EnterpriseCallback extends ObjectCallback<EnterpriseJsonBodyModel> {
    private final ProductNewPayActivity activity;

    EnterpriseCallback(ProductNewPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EnterpriseJsonBodyModel response) {
        activity.bindEnterprise(response.body);
        // The order matters: bindEnterprise fills product first, then product becomes the model
        // that initPayModel reads.
        activity.setProductModel(activity.product);
        activity.initPayModel();
    }

    @Override
    public void onError(EnterpriseJsonBodyModel response) {
        activity.finishRefresh();
    }
}
