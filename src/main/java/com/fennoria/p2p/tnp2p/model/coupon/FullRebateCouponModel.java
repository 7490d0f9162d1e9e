/*
 * A plain parsed coupon: the amount is a double, the status stays a raw string, and the other
 * texts are ready for display.
 */
package com.fennoria.p2p.tnp2p.model.coupon;

/**
 * A full-rebate coupon of the user (shown in the coupon tab of that kind).
 */
public class FullRebateCouponModel {
    public String name;
    public double amount;
    public String useConditionDesc;
    public String forProductsDesc;
    public String remark;
    public String status;
}
