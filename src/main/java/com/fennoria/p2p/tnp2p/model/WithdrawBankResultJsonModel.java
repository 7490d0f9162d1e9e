/*
 * Body holding the list of withdraw bank results; the list may be null.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class WithdrawBankResultJsonModel {
  public List<WithdrawBankResultModel> withdrawBankCardResults;
}
