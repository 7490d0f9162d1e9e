/*
 * Home-page area with a name, a type, a show-more flag and a ProductNewModel list. FintechProduct
 * is a separate nested type describing one product, with rate bounds, period and display texts.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

/**
 * 用于首页金服信托和基金 理财频道
 */
public class FirstFintechProductModel {
    public String name;
    public ArrayList<ProductNewModel> products;
    public String type;
    public boolean showMore;

    /**
     * Static, so it can be created without a FirstFintechProductModel instance.
     */
    public static class FintechProduct {
        public long id;
        public String name;
        public String subject;
        public ArrayList<String> tags;//标签
        public String desc;//标签下文案
        public String rateDesc;//产品利率描述
        public int minPeriod;//产品最小期限
        public String periodDesc;//产品期限描述
        public String buttonDesc;//按钮描述
        public String periodUnit;//产品周期单位
        public String productType;//产品类型-定期产品，活期产品，自定义红包标
        public double minRate;//最小年化
        public double maxRate;//最高年化
        public String integrateType;//标判断
        public String planType;//信托产品类型 TRUST_REGULAR
        public String custPeriod;//信托产品期限描述
        public String channel;
    }
}
