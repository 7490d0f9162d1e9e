/*
 * BaseJsonModel subclass whose body carries an InvestmentByTiredInvestmentResultsJsonModel
 * payload.
 */
package com.fennoria.p2p.tnp2p.model;

public class InvestmentByTieredInvestmentResultsJsonBodyModel extends BaseJsonModel {

    public InvestmentByTiredInvestmentResultsJsonModel body;

}
