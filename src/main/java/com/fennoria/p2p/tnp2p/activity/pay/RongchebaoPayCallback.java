/*
 * Feeds the car-loan detail answer into MicrocreditPayActivity. It relies on package access to the
 * activity's product field and to its bind, setProductModel and initPayModel steps.
 */
package com.fennoria.p2p.tnp2p.activity.pay;

import com.fennoria.p2p.tnp2p.model.product.rongchebao.RongchebaoJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * The micro-credit pay screen's car-loan detail: bound into the pay screen's product, which then becomes the
 * purchase; a failed load only ends the refresh.
 */
final class RongchebaoPayCallback extends ObjectCallback<RongchebaoJsonBodyModel> {
    private final MicrocreditPayActivity activity;

    RongchebaoPayCallback(MicrocreditPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RongchebaoJsonBodyModel response) {
        // Only carLoanDetailVO of the body is handed over, and bindRongchebao must fill product
        // before setProductModel reads it.
        activity.bindRongchebao(response.body.carLoanDetailVO);
        activity.setProductModel(activity.product);
        activity.initPayModel();
    }

    @Override
    public void onError(RongchebaoJsonBodyModel response) {
        activity.finishRefresh();
    }
}
