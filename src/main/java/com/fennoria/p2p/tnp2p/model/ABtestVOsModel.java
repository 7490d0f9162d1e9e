/*
 * One A/B test record held in public strings, plus two static view-name strings.
 */
package com.fennoria.p2p.tnp2p.model;

public class ABtestVOsModel {
    public String description;
    public String currentType;
    public String defaultType;
    public String view;

    public static String ABTEST_VIEW_RECHARGE = "RechargeView";
    public static String ABTEST_VIEW_TRADESUCCESS = "TradeSuccessView";
}
