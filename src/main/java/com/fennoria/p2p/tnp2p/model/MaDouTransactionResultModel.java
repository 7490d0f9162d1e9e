/*
 * Holds one transaction record as three strings: creation time, fund type text and amount.
 */
package com.fennoria.p2p.tnp2p.model;

public class MaDouTransactionResultModel {

    public String createdAt;
    public String fundTypeDesc;
    public String transactionAmount;

}
