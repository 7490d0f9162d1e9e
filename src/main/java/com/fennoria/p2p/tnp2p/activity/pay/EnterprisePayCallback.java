/*
 * Feeds the enterprise detail answer into EnterprisePayAvtivity. It relies on package access to
 * the activity's product field and to its bind, setProductModel and initPayModel steps.
 */
package com.fennoria.p2p.tnp2p.activity.pay;

import com.fennoria.p2p.tnp2p.model.enterprise.EnterpriseJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * The enterprise pay screen's detail answer: the enterprise product is bound into the pay screen's product, which
 * then becomes the purchase; a failed load only ends the refresh.
 */
final class EnterprisePayCallback extends ObjectCallback<EnterpriseJsonBodyModel> {
    private final EnterprisePayAvtivity activity;

    EnterprisePayCallback(EnterprisePayAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EnterpriseJsonBodyModel response) {
        activity.bindEnterpriseModel(response.body);
        // bindEnterpriseModel must have filled product before it is handed to setProductModel,
        // because initPayModel reads only that model.
        activity.setProductModel(activity.product);
        activity.initPayModel();
    }

    @Override
    public void onError(EnterpriseJsonBodyModel response) {
        activity.finishRefresh();
    }
}
