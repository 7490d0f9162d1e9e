/*
 * Holds one performance summary: child count, cashback, investment and performance amounts, a name
 * and a settle date.
 */
package com.fennoria.p2p.tnp2p.model;

public class PerformanceModel {


    public long childrens;
    public double cashbackAmount;
    public String name;
    public String settleDate;
    public double investmentAmount;
    public double performanceAmount;
}
