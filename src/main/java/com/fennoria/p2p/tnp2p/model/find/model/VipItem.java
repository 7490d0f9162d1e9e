/*
 * All fields are public strings, so minLevel and maxLevel must be parsed before being compared
 * with a grade.
 */
package com.fennoria.p2p.tnp2p.model.find.model;

/**
 * One privilege of the discover page's VIP block, held by the grades minLevel..maxLevel.
 */
public class VipItem {
    public String title;
    public String desc;
    public String minLevel;
    public String maxLevel;
    public String link;
}
