package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

/**
 * Function: 基金产品
 */

public class FundProductModel {
    /**
     * id : 123
     * name : name
     * subject : subject
     * tags : ["tag1","tag2"]
     * rateDesc : rateDesc
     * desc : desc
     * periodDesc : periodDesc
     * periodUnit : d
     * deductDesc : deductDesc
     * buttonDesc : buttonDesc
     * productType : productType
     * channel : channel
     * integrateType : integrateType
     * minRate : 2.33
     */

    public int id = 0;
    /**
     * The desc and period fields are display text. Only id and minRate are numeric.
     */
    public String name;
    public String subject;
    public String rateDesc;//投资年利率:
    public String desc;//投资门槛:
    public String periodDesc; //投资期限:
    public String periodUnit;
    public String deductDesc; //结算方式:
    public String buttonDesc; //立即投资或查看详情
    public String productType; //产品类型
    public String channel;
    public String integrateType;
    /**
     * Numeric rate, for example 2.33. It stays 0 when absent.
     */
    public double minRate;
    public ArrayList<String> tags;
}
