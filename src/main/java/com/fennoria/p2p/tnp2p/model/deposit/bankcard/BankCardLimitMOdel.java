/*
 * Read-only limit record. The three private strings have no setters or constructor arguments, so
 * only parsing fills them, and the getters expose them as display texts.
 */
package com.fennoria.p2p.tnp2p.model.deposit.bankcard;

/**
 * Limits of one bank card: single and daily limit texts and the bank's code.
 */
public class BankCardLimitMOdel {

    private String singleLimitDesc;

    private String dayLimitDesc;

    private String bankCode;

    public String getSingleLimitDesc() {
        return singleLimitDesc;
    }

    public String getDayLimitDesc() {
        return dayLimitDesc;
    }

    public String getBankCode() {
        return bankCode;
    }
}
