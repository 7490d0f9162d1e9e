package com.fennoria.p2p.tnp2p.model;

import android.support.annotation.af;

import com.fennoria.p2p.tnp2p.model.coupon.FullRebateCouponModel;

import java.util.List;

/**
 * Holds full rebate coupons and interest coupons; both lists are annotated with af.
 */
public class InterestCouponsJsonModel {

    @af
    public List<FullRebateCouponModel> fullRebateCoupons;
    @af
    public List<InterestCouponsModel> interestCoupons;

}
