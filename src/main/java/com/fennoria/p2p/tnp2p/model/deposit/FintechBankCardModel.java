/*
 * Plain parsed card record and the base of FintechcardResultItemJson. id and available are boxed,
 * so missing values stay null, and the limit stays a display string.
 */
package com.fennoria.p2p.tnp2p.model.deposit;

/**
 * One of the user's bank cards as the partner banks see it: bank, logo, limit, reserved phone,
 * and whether the bank (channel) takes it.
 */
public class FintechBankCardModel {
    public Long id;
    public String bankName;
    public String bankCode;
    public String cardNo;
    public String iconLight;
    public String remark;
    public String singleLimit;
    public String bankMobileNo;
    public Boolean available;
}
