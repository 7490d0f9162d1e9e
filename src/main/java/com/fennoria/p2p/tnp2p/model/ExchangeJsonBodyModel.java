/*
 * Response wrapper whose body holds the ExchangeBodyModel code page.
 */
package com.fennoria.p2p.tnp2p.model;

public class ExchangeJsonBodyModel extends BaseJsonModel {
    public ExchangeBodyModel body;
}
