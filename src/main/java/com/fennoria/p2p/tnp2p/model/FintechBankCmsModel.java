/*
 * Plain holders for the deposit list's CMS settings. Nothing here parses the JSON kept in an
 * Item's desc, so it stays a raw string for the reader.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

/**
 * CMS configuration of the bank deposit list (bank.deposits.cms.config): the banners, and the
 * filter options (sort, term, bank; each option list is JSON in desc) and the theme block.
 */
public class FintechBankCmsModel {
    public ArrayList<CommonOperateModel> bankDepositsBanner;
    public BankDeposits bankDeposits;

    public static class BankDeposits {
        public ArrayList<Item> comprehensiveSort;
        public ArrayList<Item> investmentHorizon;
        public ArrayList<Item> bankList;
        public ArrayList<Item> bannerTheme;
    }

    public static class Item {
        public String content;
        public String desc;
        /**
         * A single Link object, not a list, despite the plural field name.
         */
        public Link links;
    }

    public static class Link {
        public String desc;
        public String link;
    }
}
