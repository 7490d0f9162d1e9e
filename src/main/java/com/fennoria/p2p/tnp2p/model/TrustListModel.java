/*
 * One trust product row: a numeric id and a name; rate, term and minimum invest amount, each split
 * into value, unit and description strings; a tag list; and a status string.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

/**
 * One trust product of the list.
 */
public class TrustListModel {
    public long productId;
    public String name;
    public String rate;
    public String rateUnit;
    public String rateDesc;
    public String term;
    public String termUnit;
    public String termDesc;
    public String minInvestAmountInfo;
    public String minInvestAmountUnit;
    public String minInvestAmountDesc;
    public ArrayList<String> tagList;
    public String status;
}
