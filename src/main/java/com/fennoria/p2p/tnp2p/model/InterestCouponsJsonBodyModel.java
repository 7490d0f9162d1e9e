/*
 * BaseJsonModel subclass whose body carries an InterestCouponsJsonModel payload.
 */
package com.fennoria.p2p.tnp2p.model;

public class InterestCouponsJsonBodyModel extends BaseJsonModel {

    public InterestCouponsJsonModel body;

}
