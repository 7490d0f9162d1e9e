/*
 * Holds one YeeRechargeCheckModel in rechargeBankCardResult.
 */
package com.fennoria.p2p.tnp2p.model;

public class YeeRechargeCheckBodyModel {
  public YeeRechargeCheckModel rechargeBankCardResult;
}
