/*
 * Click handler for ChooseCouponActivity's done button. Its results go through CacheManager, and
 * setResult carries only RESULT_OK with no data intent, so the receiving screen has only the two
 * cache keys to read.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.view.View;

import com.fennoria.p2p.tnp2p.util.CacheManager;

/**
 * "Done" of ChooseCouponActivity: keeps the chosen total ("coupon_num") and the list with its
 * selection flags ("coupon_select_list") for the pay screen, then closes.
 */
class CouponDoneListener implements View.OnClickListener {

    private final ChooseCouponActivity activity;

    CouponDoneListener(ChooseCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CacheManager.getInstance().put("coupon_num", activity.couponCount);
        CacheManager.getInstance().put("coupon_select_list", activity.couponList);
        activity.setResult(android.app.Activity.RESULT_OK);
        activity.finish();
    }
}
