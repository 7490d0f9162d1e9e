/*
 * Countdown data as plain fields: system time, next unlock time, lead time and two visibility
 * flags.
 */
package com.fennoria.p2p.tnp2p.model;

public class CountdownModel {
    /**
     * 系统时间
     */
    public long systemTime;
    /**
     * 最近下次解锁时间
     */
    public long nextTime;

    /**
     * 提前提醒时长
     */
    public int leadTimes;
    /**
     * 是否显示
     */
    public boolean show;
    public boolean showAlarmClock;
}
