package com.fennoria.p2p.tnp2p.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so it can be passed between screens in a Bundle.
 */
public class BankUserBindModel implements Serializable{
    public String account; // 银行卡号码
    public String channel; // 所属通道 e.g. QUICK_PAY_YEE
    public String channelType; // e.g. YEE 所属通道类型
    public String bankName; // 所属银行
    public String bankCode; // 所属银行Code
    public String singleLimit; // 单笔充值限额
    public String payLimit; // 支付限额(展示语句)
    public boolean available; // true可用, false不可用
    public boolean exist; // true存在, false不存在
    public boolean bindYee; // true已绑定易宝快捷, false易宝快捷未绑定
    public String bindYeeMobileNo; // 绑定易宝快捷手机号码(最后四位*号码)
    public int id;
    public String defaultPayLimit; // 默认支付限额(展示语句)
    public boolean mobileNoNotNull; // true银行卡对应的预留手机号不为空, false为空

    /**
     * "default" is a Java keyword, so the JSON key is mapped to this field instead.
     */
    @SerializedName("default")
    public boolean defaults; // true默认卡, false非默认卡
}
