/*
 * Parsed detail of one e-bank investment, used as the body of the detail answer. Amounts and the
 * record flag are boxed, so missing values stay null. Each date field is paired with its own
 * title, and the pay-out and quit rules share InfoBlock, whose links reuse
 * BankProductDetailModel.LinkInfo.
 */
package com.fennoria.p2p.tnp2p.model.deposit;

import com.fennoria.p2p.tnp2p.model.BankProductDetailModel;

import java.util.ArrayList;

/**
 * One e-bank investment's detail: principal, interest, dates, how it pays out and quits, its
 * transfer terms and transfers. status REDEEMED shows the finished layout.
 */
public class FintechEBankInvestmentDetailJson {
    public Long id;
    public String status;
    public String statusDesc;
    public String productName;
    public String rateRemind;
    public Double principal;
    public Double interest;
    public Double currentInterest;
    public String startInterestDateTitle;
    public String startInterestDate;
    public String dueDateTitle;
    public String dueDate;
    public String nextInterestDateTitle;
    public String nextInterestDate;
    /**
     * Boxed, so using it directly as a boolean throws NullPointerException when it is null.
     */
    public Boolean hasInterestRecord;
    public String hasInterestRecordTitle;
    public InfoBlock paymentRuleInfo;
    public InfoBlock quitInfo;
    public FintechTransferModel transferBasicInfo;
    public ArrayList<FintechTransferItem> fintechTransferDetail;

    public static class InfoBlock {
        public String desc;
        public String subDesc;
        public String content;
        public ArrayList<BankProductDetailModel.LinkInfo> links;
    }
}
