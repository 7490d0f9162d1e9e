/*
 * Plain data holder with no logic, so any check of an entered amount against the balance, the
 * minimum or the step is made by whoever reads it.
 */
package com.fennoria.p2p.tnp2p.model;

import java.math.BigDecimal;

/**
 * What the buy screen of a bank deposit product shows and checks: the product, the e-bank account
 * paying (its balance), the amount rules, the contract, and whether buying needs an SMS code.
 */
public class BankPayDetailModel {
    public String productName;
    public String channel;
    public String channelAccountName;
    public String channelAccountNo;
    /**
     * The money amounts are BigDecimal, so comparisons such as balance against minInvestAmount
     * stay exact.
     */
    public BigDecimal balanceAmount;
    public BigDecimal minInvestAmount;
    public BigDecimal increaseAmount;
    public String rateRemind;
    public String buyContractPreDesc;
    public String buyContractName;
    public String buyContractUrl;
    /**
     * Boxed Boolean that may be null; unboxing it without a null check can throw.
     */
    public Boolean investSMSVerify;
    public String receiveMobileNo;
}
