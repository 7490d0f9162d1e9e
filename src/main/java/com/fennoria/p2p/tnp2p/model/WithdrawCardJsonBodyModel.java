/*
 * Adds a body field holding WithdrawCardJsonModel to BaseJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class WithdrawCardJsonBodyModel extends BaseJsonModel {
  public WithdrawCardJsonModel body;
}
