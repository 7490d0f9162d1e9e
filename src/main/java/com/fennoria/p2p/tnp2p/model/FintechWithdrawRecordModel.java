/*
 * Plain holder; the amount, time and status stay unparsed strings.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * One withdrawal of the custodial account.
 */
public class FintechWithdrawRecordModel {
    public String type;
    public String amount;
    public String createdAt;
    public String status;
}
