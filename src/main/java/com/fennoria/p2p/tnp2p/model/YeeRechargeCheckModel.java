/*
 * Recharge card check result: availability, limits held as strings, binding state and a default
 * flag.
 */
package com.fennoria.p2p.tnp2p.model;

import com.google.gson.annotations.SerializedName;

public class YeeRechargeCheckModel {
  public boolean available;

  public int id;

  public String bankCode;

  public String bankName;

  public String account;

  public String channel;

  public String payLimit;

  public String defaultPayLimit;

  public String singleLimit;

  public boolean bindYee;

  public boolean exist;

  public String bindYeeMobileNo;//绑定的手机号

  /**
   * Gson maps the JSON key default, a Java keyword, onto defaults.
   */
  @SerializedName("default")
  public boolean defaults;// 是否是当前用户默认的银行卡
}
