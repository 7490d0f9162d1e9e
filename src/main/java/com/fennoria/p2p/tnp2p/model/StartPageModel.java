package com.fennoria.p2p.tnp2p.model;

public class StartPageModel {
    public String android;//启动页图片地址
    /**
     * A string holding "true" or "false", so it needs comparing as text, not reading as a boolean.
     */
    public String skipButton;//是否显示Button 状态标识 true 显示 ,false 不显示
    public int countdown;// 倒计时数值
    /**
     * Fallback countdown when the request fails.
     */
    public int defaultCountdown;// 请求失败时的默认倒计时数值
    public String linkUrl;
}
