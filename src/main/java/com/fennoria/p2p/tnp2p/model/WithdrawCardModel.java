/*
 * Serializable bank card record with id, account, bank and preserved amount.
 */
package com.fennoria.p2p.tnp2p.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WithdrawCardModel implements Serializable {
  public String account;

  public String bankCode;

  public String bankName;

  /**
   * default is a Java keyword, so Gson maps that key onto defaults.
   */
  @SerializedName("default")
  public boolean defaults;

  public long id;

  public double preservedAmount;
}
