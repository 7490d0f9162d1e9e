/*
 * Response wrapper whose body holds the CouponJsonModel list envelope.
 */
package com.fennoria.p2p.tnp2p.model;

public class CouponJsonBodyModel extends BaseJsonModel {

    public CouponJsonModel body;
}
