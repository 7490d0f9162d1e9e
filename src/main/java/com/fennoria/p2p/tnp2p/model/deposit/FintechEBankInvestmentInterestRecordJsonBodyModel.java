/*
 * Parsed answer for the interest records; body wraps an ArrayList of FintechInterestRecordItem,
 * each with a date string and a boxed amount.
 */
package com.fennoria.p2p.tnp2p.model.deposit;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

import java.util.ArrayList;

/**
 * Answer of fintech.ebank.interest.record.list: the interest payments of an investment.
 */
public class FintechEBankInvestmentInterestRecordJsonBodyModel extends BaseJsonModel {
    public Body body;

    public static class Body {
        public ArrayList<FintechInterestRecordItem> fintechInterestRecordResults;
    }
}
