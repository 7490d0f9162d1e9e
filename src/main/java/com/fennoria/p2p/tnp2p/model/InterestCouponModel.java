/*
 * Plain field holder for one interest coupon: BigDecimal amounts and rate, a long id and day
 * count, and status, date and description strings, with no behavior.
 */
package com.fennoria.p2p.tnp2p.model;

import java.math.BigDecimal;

public class InterestCouponModel {

    public BigDecimal minInvestAmount;
    public String interestDaysDesc;
    public long id;
    public String statusNew;
    public String status;
    public String endDate;
    public String useConditionDesc;
    public BigDecimal rate;
    public String remark;
    public BigDecimal maxInvestAmount;
    public String interestDurationType;
    public long interestDays;
    public String startDate;
    public String investAmountConditionDesc;

}
