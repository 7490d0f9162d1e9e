/*
 * Plain parsed transfer row; the amounts, rate and date stay display strings, each with its
 * caption.
 */
package com.fennoria.p2p.tnp2p.model.deposit;

/**
 * One transfer request of an e-bank investment (shown on the investment detail; a PROCESSING one
 * can be cancelled).
 */
public class FintechTransferItem {
    public Long transferId;
    /**
     * Defaults to an empty string, so string methods called on it don't fail when nothing sets it.
     */
    public String status = "";
    public String statusDesc;
    public String transferAmount;
    public String transferAmountDesc;
    public String transferRate;
    public String transferRateDesc;
    public String transferDate;
}
