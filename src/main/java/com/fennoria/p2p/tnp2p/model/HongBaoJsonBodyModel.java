/*
 * BaseJsonModel subclass whose body field carries a HongBaoJsonModel payload.
 */
package com.fennoria.p2p.tnp2p.model;

public class HongBaoJsonBodyModel extends BaseJsonModel {

    public HongBaoJsonModel body;

}
