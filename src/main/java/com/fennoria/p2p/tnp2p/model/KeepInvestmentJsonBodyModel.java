/*
 * Wraps a KeepInvestmentJsonModel payload in body on top of BaseJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class KeepInvestmentJsonBodyModel extends BaseJsonModel {

    public KeepInvestmentJsonModel body;
}
