/*
 * Flat payment-result record: a success flag, order number, phone, a double amount and an SMS
 * flag. It also holds an error code and message, the text, target and position of up to three
 * alert buttons, the showSystemAlert and againInvoke flags, and a rechargeStatus string whose
 * values the field comment lists.
 */
package com.fennoria.p2p.tnp2p.model;

public class ApiPayResultModel {
    public boolean success;
    public String orderNo;
    public String phone;    //银行卡预留手机号码
    public double amount;    //金额
    public boolean isSmsConfirm;
    public String errorCode;
    public String errorMsg;
    public String leftButtonText;  //提示框左侧按钮显示文字
    public String leftButtonUrl;   //提示框左侧按钮跳转地址
    public String leftButtonNo;   //提示框左侧按钮位置
    public String middleButtonText; // 提示框中间按钮显示文字
    public String middleButtonUrl;  // 提示框中间按钮跳转地址
    public String middleButtonNo; // 提示框中间按钮位置
    public String rightButtonText; // 提示框右侧按钮显示文字
    public String rightButtonUrl; // 提示框右侧按钮跳转地址
    public String rightButtonNo; // 提示框右侧按钮位置
    public boolean showSystemAlert; //是否展示提示框
    public boolean againInvoke; //是否 不可以进入充值页
    public String rechargeStatus;                   //充值结果(SUCCESS：充值成功，DOING：充值中，FAIL：充值失败)
}
