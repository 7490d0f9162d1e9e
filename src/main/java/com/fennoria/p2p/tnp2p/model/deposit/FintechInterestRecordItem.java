/*
 * A date string and a boxed amount that stays null when absent.
 */
package com.fennoria.p2p.tnp2p.model.deposit;

/**
 * One interest payment of an e-bank investment.
 */
public class FintechInterestRecordItem {
    public String interestDate;
    public Double amount;
}
