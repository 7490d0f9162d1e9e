/*
 * BaseJsonModel subclass whose body carries an InvestmentListModel payload.
 */
package com.fennoria.p2p.tnp2p.model;

public class InvestmentJsonBodyModel extends BaseJsonModel {

    public InvestmentListModel body;

}
