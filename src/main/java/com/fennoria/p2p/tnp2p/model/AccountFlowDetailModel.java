package com.fennoria.p2p.tnp2p.model;

/**
 * All values, including the amount, are kept as strings exactly as received.
 */
public class AccountFlowDetailModel {
    public String accountFlowDetailType;//交易描述标题like 充值
    /**
     * 资金方向: 流入  流出
     */
    public String fundDirection;
    public String accountFlowDetailTypeDesc;//交易描述标题
    public String transactionAmount;
}
