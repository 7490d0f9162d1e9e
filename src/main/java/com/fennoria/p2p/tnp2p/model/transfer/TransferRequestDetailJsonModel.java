/*
 * Wraps one transfer request detail in its transferDetail field.
 */
package com.fennoria.p2p.tnp2p.model.transfer;

public class TransferRequestDetailJsonModel {
    public TransferRequestDetailModel transferDetail;
}
