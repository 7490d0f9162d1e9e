/*
 * Feeds the plan detail answer into ProductNewPayActivity. It relies on package access to the
 * activity's product field, setProductModel and initPayModel.
 */
package com.fennoria.p2p.tnp2p.activity.pay;

import com.fennoria.p2p.tnp2p.model.PlanDetailJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * The plan's detail for the home-list pay screen: the full plan becomes the pay screen's product and the purchase; a
 * failed load only ends the refresh.
 */
final class PlanDetailCallback extends ObjectCallback<PlanDetailJsonBodyModel> {
    private final ProductNewPayActivity activity;

    PlanDetailCallback(ProductNewPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PlanDetailJsonBodyModel response) {
        // The plan in the body replaces product outright instead of being bound into it; if
        // planDetail is null, mModel stays null and initPayModel does nothing.
        activity.product = response.body.planDetail;
        activity.setProductModel(activity.product);
        activity.initPayModel();
    }

    @Override
    public void onError(PlanDetailJsonBodyModel response) {
        activity.finishRefresh();
    }
}
