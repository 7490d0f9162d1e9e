/*
 * BaseJsonModel subclass whose body carries an InvestRecordForTengXinBaoJsonModel payload.
 */
package com.fennoria.p2p.tnp2p.model;

public class InvestRecordForTengXinBaoJsonBodyModel extends BaseJsonModel {

    public InvestRecordForTengXinBaoJsonModel body;

}
