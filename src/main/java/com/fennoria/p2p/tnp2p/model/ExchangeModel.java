/*
 * One exchange code with its reward type, reward description, amount, remark and update time, all
 * as plain fields.
 */
package com.fennoria.p2p.tnp2p.model;

public class ExchangeModel {

    /**
     * 时间
     */
    public String updatedAt;
    /**
     * 备注
     */
    public String remark;
    /**
     * 可兑换奖励数量
     */
    public double amount;
    /**
     * 兑换码
     */
    public String code;
    /**
     * 奖励内容描述
     */
    public String rewardTypeDesc;

    /**
     * 奖励类型
     */
    public String rewardType;

}
