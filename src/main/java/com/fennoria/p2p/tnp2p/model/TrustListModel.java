package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

public class TrustListModel {
    /**
     * Boxed Long, so the id can be null when it is absent.
     */
    public Long productId;
    /**
     * 数字*的可组合格式 eg:9.2%+1.2%
     */
    public String rate;

    public String rateUnit;
    public String name;
    public String term;

    public String termDesc;
    public String rateDesc;
    public String status;//产品状态10 预发售 20 发售中 30 已售罄 31 到期退出

    public String termUnit;

    public String minInvestAmountDesc;
    public String minInvestAmountUnit;
    /**
     * Numeric value of the minimum amount; the two strings above hold its display text.
     */
    public double minInvestAmountInfo;

    public int sort;
    public String buttonDesc;
    public ArrayList<String> tagList;
}
