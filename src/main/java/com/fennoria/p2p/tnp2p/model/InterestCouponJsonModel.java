/*
 * Pairs a totalCount with the list of InterestCouponModel entries.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class InterestCouponJsonModel {

    public int totalCount;
    public List<InterestCouponModel> interestCoupons;

}
