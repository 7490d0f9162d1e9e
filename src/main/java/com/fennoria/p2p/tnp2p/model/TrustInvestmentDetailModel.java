/*
 * Plain holder; the product files reuse BankProductDetailModel.LinkInfo as titled links, while the
 * contract and payment documents share the Files shape, which holds a list of address strings.
 */
package com.fennoria.p2p.tnp2p.model;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A trust reservation: the product's figures, its files, and the uploaded documents (contract
 * photos, payment proofs) as thumbnail addresses.
 */
public class TrustInvestmentDetailModel {
    public String productName;
    /**
     * Only the amount is a BigDecimal; rate and term stay strings, each kept beside its own unit
     * and description fields.
     */
    public BigDecimal reserveAmount;
    public String reserveAmountUnit;
    public String reserveAmountDesc;
    public String reserveTime;
    public String reserveDesc;
    public String rate;
    public String rateDesc;
    public String term;
    public String termUnit;
    public String termDesc;
    public ProductFiles productFiles;
    public Files contactFiles;
    public Files paymentFiles;

    public static class ProductFiles {
        public String desc;
        public ArrayList<BankProductDetailModel.LinkInfo> links;
    }

    public static class Files {
        public String title;
        public String subTitle;
        public ArrayList<String> content;
    }
}
