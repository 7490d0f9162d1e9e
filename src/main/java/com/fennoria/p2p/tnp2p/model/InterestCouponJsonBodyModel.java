/*
 * BaseJsonModel subclass whose body field carries an InterestCouponJsonModel payload.
 */
package com.fennoria.p2p.tnp2p.model;

public class InterestCouponJsonBodyModel extends BaseJsonModel{

    public InterestCouponJsonModel body;

}
