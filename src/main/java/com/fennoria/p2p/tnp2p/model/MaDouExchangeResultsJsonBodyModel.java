/*
 * Wraps a MaDouExchangeResultsJsonModel payload in body on top of BaseJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class MaDouExchangeResultsJsonBodyModel extends BaseJsonModel {

    public MaDouExchangeResultsJsonModel body;
}
