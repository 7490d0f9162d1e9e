/*
 * Clears every coupon choice of ChooseCouponActivity at once and marks the no-coupon row as
 * chosen.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.view.View;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.CouponModel;

/**
 * The "use no coupon" row of ChooseCouponActivity: drops every selection.
 */
class NoChooseClickListener implements View.OnClickListener {

    private final ChooseCouponActivity activity;

    NoChooseClickListener(ChooseCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The model flags, couponStates, the count and the flag are reset together, so the adapter
        // and the activity agree on an empty selection.
        for (CouponModel coupon : activity.couponList) {
            coupon.selected = false;
        }
        activity.couponStates.clear();
        activity.couponCount = 0;
        activity.hasCouponSelected = false;
        activity.checkImage.setImageResource(R.mipmap.ic_tick_blue);
        activity.adapter.notifyDataSetChanged();
    }
}
