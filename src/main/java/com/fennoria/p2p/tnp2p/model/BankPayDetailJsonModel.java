/*
 * Carries the buy-screen details of a bank deposit product inside the common answer envelope.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * Answer of bank.product.pay.detail.
 */
public class BankPayDetailJsonModel extends BaseJsonModel {
    public BankPayDetailModel body;
}
