/*
 * Holds unread counters per category, from ads and coupons to withdrawals and management funds;
 * any counter left unset stays 0.
 */
package com.fennoria.p2p.tnp2p.model;

public class NoReadModel {
    public int adCounts;
    public int couponCounts;
    public int friendsCounts;
    public int investmentCounts;
    public int redPackageCounts;
    public int otherCounts;
    public int withdrawCounts;
    public int managementFundCounts;
}
