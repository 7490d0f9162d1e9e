package com.fennoria.p2p.tnp2p.model;

/**
 * Result of creating a payment request, including the buttons to show in the alert.
 */
public class ApiPayRequestModel {
    public boolean success;//账户是否绑卡, true已绑卡,false未绑卡
    public String requestType;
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
    public String orderNo;
    public boolean showSystemAlert; //是否展示提示框
    public boolean authenticatedSuccess; //是否 可以进入充值页
    public boolean isValidateCodeError;// 是否是 验证码错误
}
