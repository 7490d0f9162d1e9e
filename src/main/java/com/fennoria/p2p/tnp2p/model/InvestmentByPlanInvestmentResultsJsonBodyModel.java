/*
 * BaseJsonModel subclass whose body carries an InvestmentByPlanInvestmentResultsJsonModel payload.
 */
package com.fennoria.p2p.tnp2p.model;

public class InvestmentByPlanInvestmentResultsJsonBodyModel extends BaseJsonModel {

    public InvestmentByPlanInvestmentResultsJsonModel body;

}
