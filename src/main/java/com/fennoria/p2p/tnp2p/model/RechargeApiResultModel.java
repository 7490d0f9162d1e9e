/*
 * Recharge call outcome: order number, error code and message, phone, amount, success,
 * SMS-confirmation and repeat-call flags, and a status text.
 */
package com.fennoria.p2p.tnp2p.model;

public class RechargeApiResultModel {
    public String orderNo;
    public String errorCode;
    public String errorMsg;
    public String phone;
    public double amount;

    public boolean success;
    public boolean smsConfirm;
    public boolean againInvoke;//是否有再次调用短信
    public String rechargeStatus;
}
