/*
 * Feedback settings, all strings: a mode value, a user-id flag and a submit URL.
 */
package com.fennoria.p2p.tnp2p.model;

public class FeedbackConfig {
    /**
     * 易话通模式，1-外链模式
     */
    public String easyTalkMode;
    /**
     * 判断是否需要userId,v，区域，超过100个字符的文本框是否显示信息提示语
     */
    public String needUserId;
    /**
     * 提交反馈
     */
    public String url;
}
