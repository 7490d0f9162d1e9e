/*
 * Reuses ApiPayConfirmCallback's handling for the resent order, and overrides only which dialog
 * closes and where the order number comes from.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.ApiPayRequestModel;

/**
 * The order sent again with a new code: its result is asked for; a wrong code is asked for again.
 */
class PayWithCodeCallback extends ApiPayConfirmCallback {

    private final String orderNo;

    PayWithCodeCallback(RechargeActivity activity, String orderNo) {
        super(activity);
        this.orderNo = orderNo;
    }

    @Override
    void dismissDialog() {
        activity.progressDialog.dismiss();
    }

    /**
     * The response's order number is ignored in favour of the one given at construction.
     */
    @Override
    String orderNo(ApiPayRequestModel model) {
        return orderNo;
    }
}
