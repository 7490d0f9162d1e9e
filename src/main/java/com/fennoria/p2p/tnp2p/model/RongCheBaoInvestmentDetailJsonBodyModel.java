/*
 * Response wrapper that places the RongCheBao investment detail under body on BaseJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class RongCheBaoInvestmentDetailJsonBodyModel extends BaseJsonModel {
    public RongCheBaoInvestmentDetailJsonModel body;
}
