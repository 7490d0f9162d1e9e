/*
 * Adds a body field holding YeeRechargeCheckBodyModel to BaseJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class YeeRechargeCheckJsonBodyModel extends BaseJsonModel {
  public YeeRechargeCheckBodyModel body;
}
