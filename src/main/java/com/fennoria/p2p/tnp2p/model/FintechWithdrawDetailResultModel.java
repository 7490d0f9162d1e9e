/*
 * Plain holder read by the withdraw screen; it does no checks itself. Both balances are
 * BigDecimal, so comparisons against an entered amount stay exact.
 */
package com.fennoria.p2p.tnp2p.model;

import java.math.BigDecimal;

/**
 * What the withdraw screen of an e-bank account shows: its balance and what can be withdrawn
 * today, the account, and the card the money goes to.
 */
public class FintechWithdrawDetailResultModel {
    public BigDecimal balanceAmount;
    public BigDecimal availableBalance;
    public String channelAccountName;
    public String channelAccountNo;
    public String bankName;
    public String bankAccount;
    public String bankMobileNo;
    public String iconLight;
    public String desc;
}
