/*
 * Plain parsed row holding one bank's code, name and limit texts.
 */
package com.fennoria.p2p.tnp2p.model.deposit.recharge;

/**
 * One bank's recharge limit in the mobile recharge bank list.
 */
public class LimitListBean {
    public String bankCode;
    public String bankName;
    public String singleLimitDesc;
    public String dayLimitDesc;
}
