/*
 * Bundles what a coupon choice carries: the chosen coupon, a page type and an optional Bundle, or
 * only a selected index.
 */
package com.fennoria.p2p.tnp2p.model.eventbus;

import android.os.Bundle;

import com.fennoria.p2p.tnp2p.model.InterestCouponsModel;

public class PayCouponModel {
    public InterestCouponsModel mInterestCouponsModel;
    public String mPageType;
    public Bundle mBundle;
    public int checkIndex;

    /**
     * Sets only the index; the coupon, page type and bundle stay null.
     */
    public PayCouponModel(int check){
        this.checkIndex = check;
    }

    /**
     * The bundle stays null here and the index stays 0.
     */
    public PayCouponModel(InterestCouponsModel interestCouponsModel, String pageType) {
        mInterestCouponsModel = interestCouponsModel;
        mPageType = pageType;
    }

    /**
     * Same as the two-argument form, plus a Bundle for extra values.
     */
    public PayCouponModel(InterestCouponsModel interestCouponsModel, String pageType, Bundle bundle) {
        mInterestCouponsModel = interestCouponsModel;
        mPageType = pageType;
        mBundle = bundle;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public InterestCouponsModel getInterestCouponsModel() {
        return mInterestCouponsModel;
    }

    public String getPageType() {
        return mPageType;
    }
}
