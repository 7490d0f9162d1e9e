/*
 * Feeds the loan detail answer into MicrocreditPayActivity. It relies on package access to the
 * activity's product field and to its bind, setProductModel and initPayModel steps.
 */
package com.fennoria.p2p.tnp2p.activity.pay;

import com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * The micro-credit pay screen's loan detail: bound into the pay screen's product, which then becomes the purchase; a
 * failed load only ends the refresh.
 */
final class TengxinbaoPayCallback extends ObjectCallback<TengxinbaoJsonBodyModel> {
    private final MicrocreditPayActivity activity;

    TengxinbaoPayCallback(MicrocreditPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TengxinbaoJsonBodyModel response) {
        // The whole body is handed over, and bindTengxinbao must fill product before
        // setProductModel reads it.
        activity.bindTengxinbao(response.body);
        activity.setProductModel(activity.product);
        activity.initPayModel();
    }

    @Override
    public void onError(TengxinbaoJsonBodyModel response) {
        activity.finishRefresh();
    }
}
