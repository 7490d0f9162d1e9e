/*
 * Adds a body field holding WithdrawBankResultJsonModel to BaseJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class WithdrawBankResultJsonBodyModel extends BaseJsonModel {
  public WithdrawBankResultJsonModel body;
}
