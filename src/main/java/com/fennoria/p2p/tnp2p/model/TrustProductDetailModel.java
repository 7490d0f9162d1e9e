/*
 * Holds the parsed answer for one trust product's detail page as plain public fields, with one
 * nested class for each part of the page. The six text parts share Section. The buy steps and
 * contract files share Links, whose entries reuse BankProductDetailModel.LinkInfo.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

/**
 * A trust product's detail page: the head figures, the summary, the text sections (a null section
 * is hidden), the buy steps and the contract files.
 */
public class TrustProductDetailModel {
    public BaseInfo baseInfo;
    public SummaryInfo summaryInfo;
    public Section featureInfo;
    public Links buyProcess;
    public Section interestInfo;
    public Section financialUse;
    public Section repaymentSource;
    public Section riskControl;
    public Section fundManagement;
    public Links contractFile;
    public String platformExplain;
    public String contactPhone;

    /**
     * The head figures arrive as display strings, each value with its own unit and caption, so the
     * page can show them without parsing numbers.
     */
    public static class BaseInfo {
        public String name;
        public String rate;
        public String rateUnit;
        public String rateDesc;
        public String term;
        public String termUnit;
        public String termDesc;
        public String minInvestAmount;
        public String minInvestAmountUnit;
        public String minInvestAmountDesc;
        public String buttonDesc;
        /** AVAILABLE or DONE (sold out: the invest button is greyed out). */
        public String status;
    }

    public static class SummaryInfo {
        public String title;
        public String productType;
        public String productTypeDesc;
        public String allInvestAmount;
        public String allInvestAmountDesc;
        public String investedPercent;
        public String investedPercentDesc;
    }

    public static class Section {
        public String desc;
        public String content;
    }

    /**
     * A titled group of links; links holds the entries and stays null if nothing fills it.
     */
    public static class Links {
        public String desc;
        public String subDesc;
        public ArrayList<BankProductDetailModel.LinkInfo> links;
    }
}
