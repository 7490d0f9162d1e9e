/*
 * Every field is a plain public string, so start_time and end_time must be parsed as whole seconds
 * before any window check.
 */
package com.fennoria.p2p.tnp2p.model.find.model;

/**
 * One slot of the discover page's MALL block; start_time/end_time (seconds) bound its countdown.
 */
public class MallItem {
    public String title;
    public String desc;
    public String descColor;
    public String imageUrl;
    public String link;
    public String start_time;
    public String end_time;
}
