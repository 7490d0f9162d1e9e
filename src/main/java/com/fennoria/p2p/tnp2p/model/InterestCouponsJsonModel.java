/*
 * Groups two coupon lists, full-rebate coupons and interest coupons; both are marked @Nullable, so
 * callers must handle a null list for either one.
 */
package com.fennoria.p2p.tnp2p.model;

import android.support.annotation.Nullable;

import com.fennoria.p2p.tnp2p.model.coupon.FullRebateCouponModel;

import java.util.List;

public class InterestCouponsJsonModel {

    @Nullable
    public List<FullRebateCouponModel> fullRebateCoupons;
    @Nullable
    public List<InterestCouponsModel> interestCoupons;

}
