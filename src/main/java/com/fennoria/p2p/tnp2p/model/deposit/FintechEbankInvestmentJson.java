/*
 * This class holds the header figures and the investment rows. The nested Response subclass is
 * what the answer parses into, with this class as its body.
 */
package com.fennoria.p2p.tnp2p.model.deposit;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

import java.util.ArrayList;

/**
 * The investments of one e-bank account in one state, with the account's holding amount and total
 * profit (EBankInvestmentActivity's header).
 */
public class FintechEbankInvestmentJson {
    public Double holdingAmount;
    public Double totalProfit;
    public ArrayList<FintechEbankInvestmentItemJson> investments;

    public static class Response extends BaseJsonModel {
        public FintechEbankInvestmentJson body;
    }
}
