package com.fennoria.p2p.tnp2p.model;

/**
 * Result of checking a card number. isValid is the string "true" or "false", not a boolean.
 */
public class BankCardCheckModel {
    public boolean success; // false 系统异常
    public String errorMsg; // 错误原因

    public String isValid; // true, false 是否有效卡
    public boolean support; // false 是否支持的卡
    public String bankCode; // 所属银行编号
    public String bankName; // 所属银行
    public String channelType; // 所属通道
    public String cardType; // 卡的种类 CREDIT 信用卡, DEBIT 借记卡, UNKOWN 不支持的卡类型
    public String bankCardNo; // 卡号
    public String bankPayLimit; // 银行单笔限额(为空代表没有限额)
    public boolean available; // true可用, false不可用
}
