/*
 * BaseJsonModel subclass whose body carries an InvestmentRecordResults payload.
 */
package com.fennoria.p2p.tnp2p.model;

public class InvestmentRecordJsonBody extends BaseJsonModel {

    public InvestmentRecordResults body;

}
