/*
 * Wraps a MaDouRemainingQuantityModel payload in body on top of BaseJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class MaDouRemainingQuantityJsonBodyModel extends BaseJsonModel {

    public MaDouRemainingQuantityModel body;
}
