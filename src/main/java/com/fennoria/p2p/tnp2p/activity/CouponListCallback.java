/*
 * Handles ChooseCouponActivity's coupon-list request and closes the dialog it is given, whichever
 * way the request ends.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.CouponJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;

/**
 * Unused-coupon answer of ChooseCouponActivity: fills its list and closes the waiting dialog.
 */
class CouponListCallback extends ObjectCallback<CouponJsonBodyModel> {

    private final ChooseCouponActivity activity;
    private final LoadingDialog loadingDialog;

    CouponListCallback(ChooseCouponActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(CouponJsonBodyModel response) {
        loadingDialog.dismiss();
        // The list is cleared before it is refilled, so a reply without a body or coupons leaves
        // an empty list rather than the old rows.
        activity.couponList.clear();
        if (response.body != null && response.body.coupons != null) {
            activity.couponList.addAll(response.body.coupons);
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(CouponJsonBodyModel response) {
        loadingDialog.dismiss();
        // The server message shows only when there is one; a null response or a null message just
        // closes the dialog and keeps the current list.
        if (response != null && response.getMsg() != null) {
            activity.showMessage(response.getMsg());
        }
    }
}
