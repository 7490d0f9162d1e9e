/*
 * One bank entry: code, name, limits as strings, and an integer priority.
 */
package com.fennoria.p2p.tnp2p.model;

public class WithdrawBankResultModel {
  public String bankCode;

  public String bankName;

  public String defaultPayLimit;

  public String payLimit;

  public int priority;
}
