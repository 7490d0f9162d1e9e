/*
 * Holds one WithdrawModel result in withdrawResultVo.
 */
package com.fennoria.p2p.tnp2p.model;

public class WithdrawJsonModel {
  public WithdrawModel withdrawResultVo;
}
