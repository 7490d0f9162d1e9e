/*
 * BaseJsonModel subclass whose body carries an InvestRecordForRongCheBaoJsonModel payload.
 */
package com.fennoria.p2p.tnp2p.model;

public class InvestRecordForRongCheBaoJsonBodyModel extends BaseJsonModel {

    public InvestRecordForRongCheBaoJsonModel body;

}
