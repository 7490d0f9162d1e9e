/*
 * Wraps an InvestmentRequestShowResultJsonModel payload in body on top of BaseJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class InvestmentRequestShowResultJsonBodyModel extends BaseJsonModel {

    public InvestmentRequestShowResultJsonModel body;
}
