/*
 * Serializable withdrawal result; amount and fee are held as strings, not numbers.
 */
package com.fennoria.p2p.tnp2p.model;

import java.io.Serializable;

public class WithdrawModel implements Serializable {
  public String amount;

  public String bankAccount;

  public String bankName;

  /**
   * 提现手续费。
   */
  public String withdrawFee;

  /**
   * 免费原因。
   */
  public String withdrawFreeReason;
}
