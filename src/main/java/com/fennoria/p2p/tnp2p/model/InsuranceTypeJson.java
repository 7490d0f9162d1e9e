/*
 * Plain holder; selected is a plain field that defaults to false.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * One insurance type of the filter grid: name is the filter value sent back, desc the label.
 */
public class InsuranceTypeJson {
    public String name;
    public String desc;
    public boolean selected;
}
