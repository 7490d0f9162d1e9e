/*
 * Card list plus fee fields; isWithdrawFeeFree is text, not a boolean.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class WithdrawCardJsonModel {
  public List<WithdrawCardModel> bankCardResults;

  public String isWithdrawFeeFree;

  public String withdrawFee;
}
