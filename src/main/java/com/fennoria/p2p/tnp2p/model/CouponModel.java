/*
 * A Serializable coupon record with amounts, validity dates, status and rule texts. selected is a
 * UI flag that starts false.
 */
package com.fennoria.p2p.tnp2p.model;

import java.io.Serializable;

public class CouponModel implements Serializable {
    /**
     * 红包id
     */
    public long id;

    /**
     * 红包原始金额
     */
    public double amount;

    /**
     * 红包使用限制规则描述
     */
    public String ruleDesc;

    /**
     * 红包可用期限
     */
    public String startDate;
    /**
     * endDate pairs with startDate to give the coupon's validity period, and both are kept as
     * strings.
     */
    public String endDate;

    /**
     * 红包状态
     */
    public String status;

    /**
     * 红包使用条件描述
     */
    public String memo;

    /**
     * 红包使用金额
     */
    public double amountUse;

    //选中状态
    public boolean selected = false;

}
