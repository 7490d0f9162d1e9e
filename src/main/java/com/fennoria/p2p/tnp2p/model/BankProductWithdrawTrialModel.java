/*
 * Holds the trial figures of an early redemption; the only logic is shortening the account number
 * for display.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * The trial of redeeming an e-bank investment early: principal, the interest now and at term,
 * the rate that applies, the account paid into, the redemption contract and whether an SMS code
 * is needed.
 */
public class BankProductWithdrawTrialModel {
    public String productName;
    public String channel;
    public String channelAccountName;
    public String channelAccountNo;
    public Double principal;
    public Double effectiveRate;
    public Double actualInterest;
    public Double expectInterest;
    public String redeemContractName;
    public String redeemContractUrl;
    public String redeemNote;
    public Boolean redeemSMSVerify;
    public String receiveMobileNo;

    /** The account number cut to its last four digits. */
    public String getAbbrAccountNo() {
        if (channelAccountNo == null || channelAccountNo.length() <= 4) {
            return channelAccountNo;
        }
        return channelAccountNo.substring(channelAccountNo.length() - 4);
    }
}
