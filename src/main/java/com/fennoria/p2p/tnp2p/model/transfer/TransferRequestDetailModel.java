/*
 * Holds the hours until expiry, kept as text, plus the transfer cost and transfer price.
 */
package com.fennoria.p2p.tnp2p.model.transfer;

public class TransferRequestDetailModel {

    /**
     * expiredHours : 0
     * transferCost : 0
     * transferPrice : 0
     */

    public String expiredHours;
    public double transferCost;
    public double transferPrice;

}
