/*
 * Carries a bank deposit product's detail page data inside the common answer envelope.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * Answer of bank.product.detail.
 */
public class BankProductDetailJsonModel extends BaseJsonModel {
    public BankProductDetailModel body;
}
