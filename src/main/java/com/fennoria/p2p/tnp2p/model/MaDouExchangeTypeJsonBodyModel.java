/*
 * Wraps a MaDouExchangeTypeJsonModel payload in body on top of BaseJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class MaDouExchangeTypeJsonBodyModel extends BaseJsonModel {

    public MaDouExchangeTypeJsonModel body;

}
