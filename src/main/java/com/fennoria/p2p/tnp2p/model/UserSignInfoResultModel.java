/*
 * Holds one user's daily sign-in state: whether the task is enabled and done today, the bean
 * rewards for today and tomorrow, and the streak.
 */
package com.fennoria.p2p.tnp2p.model;

public class UserSignInfoResultModel {
    /**
     *签到任务是否开启
     */
    public boolean isSignTaskEnabled;
    /**
     * 是否签到
     */
    public boolean isSignedOnToday;
    /**
     * 今日签到送的马豆数量
     */
    public long maDouQuantityOnToday;
    /**
     * 明日签到能拿到的马豆数量
     */
    public long maDouQuantityOnTomorrow;
    /**
     *连续签到天数
     */
    public long continuousSignDays;
}
