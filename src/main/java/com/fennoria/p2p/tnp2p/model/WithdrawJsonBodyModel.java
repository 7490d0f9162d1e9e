/*
 * Adds a body field holding WithdrawJsonModel to BaseJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class WithdrawJsonBodyModel extends BaseJsonModel {
  public WithdrawJsonModel body;
}
