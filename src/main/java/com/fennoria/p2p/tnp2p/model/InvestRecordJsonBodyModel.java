/*
 * BaseJsonModel subclass whose body carries an InvestRecordJsonModel payload.
 */
package com.fennoria.p2p.tnp2p.model;

public class InvestRecordJsonBodyModel extends BaseJsonModel {

    public InvestRecordJsonModel body;

}
