/*
 * Plain holder; the date is kept as a string, unparsed.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * One node of a product's investment timeline: what happens and on which date.
 */
public class InvestPeriodDescModel {
    public String desc;
    public String date;
}
