/*
 * A plain row parsed from the calendar answer; amounts are doubles, and the product and plan types
 * stay raw strings.
 */
package com.fennoria.p2p.tnp2p.model.account;

/**
 * One investment paid back on a collection-calendar day: what was invested, what comes back, and the product it is in.
 */
public class CollectionCalendarProductModel {
    public long investmentId;
    public double investmentAmount;
    public double collectionAmount;
    public String productName;
    public String productType;
    public String planType;
}
