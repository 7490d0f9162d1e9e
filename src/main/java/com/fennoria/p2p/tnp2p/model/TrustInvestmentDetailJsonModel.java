/*
 * Carries a trust reservation and its document lists inside the common envelope.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * One trust reservation with its documents (TrustReserveDetailActivity).
 */
public class TrustInvestmentDetailJsonModel extends BaseJsonModel {
    public TrustInvestmentDetailModel body;
}
