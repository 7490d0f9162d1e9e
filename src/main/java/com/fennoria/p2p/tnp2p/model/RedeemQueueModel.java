/*
 * Redeem queue state: a queue position, a boolean flag, a description text and a button label.
 */
package com.fennoria.p2p.tnp2p.model;

public class RedeemQueueModel {
    public int queuingSpot;
    public boolean reInvestAble;
    public String queuingDesc;
    public String reInvestButtonName;
}
