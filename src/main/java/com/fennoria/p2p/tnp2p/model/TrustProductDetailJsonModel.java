/*
 * Carries one trust product's detail inside the common answer envelope.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * The detail of one trust product (TrustProductDetailActivity).
 */
public class TrustProductDetailJsonModel extends BaseJsonModel {
    public TrustProductDetailModel body;
}
