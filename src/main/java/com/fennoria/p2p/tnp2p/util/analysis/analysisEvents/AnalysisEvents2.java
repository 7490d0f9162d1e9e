/*
 * Supplies the event-name strings and parameter maps used for analytics tracking of product and
 * investment screens. Each event name sits in a private static String field and is read through a
 * matching static getter, and the names follow prefixes such as "clk_" for clicks, "view_" for
 * screens and "inv_" for the investment result. The build...Params methods start from the map
 * returned by BaseEventValues.beseValues() and add product-specific keys, so a caller pairs one
 * getter's event name with one builder's map. Missing inputs are never dropped: null strings
 * become the text "null" and null numbers become "-1".
 */
package com.fennoria.p2p.tnp2p.util.analysis.analysisEvents;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 数据分析
 *
 */
public final class AnalysisEvents2 {
    // 产品详情
    @NotNull
    private static String clickHomeProductFeature = "clk_hpg_pro_feature";
    @NotNull
    private static String clickHomeProductFeatureInvest = "clk_hpg_pro_feature_invest";

    @NotNull
    public static final String getClickHomeProductFeature() {
        return clickHomeProductFeature;
    }

    @NotNull
    public static final String getClickHomeProductFeatureInvest() {
        return clickHomeProductFeatureInvest;
    }

    @NotNull
    private static String clickProductDetailCalculator = "clk_pro_detail_calculator";

    @NotNull
    public static final String getClickProductDetailCalculator() {
        return clickProductDetailCalculator;
    }

    @NotNull
    private static String clickProductDetailInvest = "clk_pro_detail_invest";

    @NotNull
    public static final String getClickProductDetailInvest() {
        return clickProductDetailInvest;
    }

    @NotNull
    private static String viewProductDetail = "view_pro_detail";

    @NotNull
    public static final String getViewProductDetail() {
        return viewProductDetail;
    }

    @NotNull
    private static String viewInvest = "view_inv";

    @NotNull
    public static final String getViewInvest() {
        return viewInvest;
    }


    // 投资
    @NotNull
    private static String clickInvestSubmit = "clk_inv_submit";

    @NotNull
    public static final String getClickInvestSubmit() {
        return clickInvestSubmit;
    }

    @NotNull
    private static String investComplete = "inv_cmpl";

    @NotNull
    public static final String getInvestComplete() {
        return investComplete;
    }

    @NotNull
    private static String viewConfirmInvest = "view_cfm_invest";

    @NotNull
    public static final String getViewConfirmInvest() {
        return viewConfirmInvest;
    }

    @NotNull
    private static String clickConfirmInvestSubmit = "clk_cfm_invest_submit";

    @NotNull
    public static final String getClickConfirmInvestSubmit() {
        return clickConfirmInvestSubmit;
    }

    /**
     * 首页热门产品列表
     *          产品名称
     *          产品分类
     *          产品ID
     *
     */
    @NotNull
    public static final HashMap<String,String> buildHomeFirstProductParams(@Nullable String productName, @Nullable String productCategory, @Nullable Long productId){
        // The base entries come first and the product keys are put on top of them, so a base entry
        // with the same key name would be replaced by the value set here.
        HashMap<String, String> map = BaseEventValues.beseValues();
        // A null argument is stored as the four-letter text "null", not as a null value, so each
        // key this method adds is present with a non-null value.
        map.put("product_name", productName == null ? "null" : productName);
        map.put("product_category", productCategory == null ? "null" : productCategory);
        // The ternary mixes Long with int, so both sides unbox to long and String.valueOf(long)
        // runs: productId 42 gives "42" and a null productId gives "-1".
        map.put("product_id", String.valueOf(productId != null ? productId: -1));
        return map;
    }

    @NotNull
    private static String clickHomeProductList = "clk_hpg_pro_list";

    @NotNull
    public static final String getClickHomeProductList() {
        return clickHomeProductList;
    }

    @NotNull
    private static String clickHomeProductListInvest = "clk_hpg_pro_list_invest";

    @NotNull
    public static final String getClickHomeProductListInvest() {
        return clickHomeProductListInvest;
    }

    // 投资列表页面相关
    @NotNull
    private static String clickProductList = "clk_product_pro_list";

    @NotNull
    public static final String getClickProductList() {
        return clickProductList;
    }

    @NotNull
    private static String clickProductListAlarm = "clk_product_pro_list_alarm";

    @NotNull
    public static final String getClickProductListAlarm() {
        return clickProductListAlarm;
    }

    /**
     * 首页
     * 其它产品列表
     *          产品名字
     *          产品分类
     *          产品ID
     *          Position
     *
     */
    @NotNull
    public static final HashMap<String,String> buildHomeOtherProductParams(@Nullable String productName, @Nullable String productCategory, @Nullable Long productId, @Nullable Integer position){
        // Produces the same three product keys as buildHomeFirstProductParams, plus a position
        // entry.
        HashMap<String, String> map = BaseEventValues.beseValues();
        map.put("product_name", productName == null ? "null" : productName);
        map.put("product_category", productCategory == null ? "null" : productCategory);
        map.put("product_id", String.valueOf(productId != null ? productId: -1));
        // Integer and int unbox to int here: position 3 gives "3", and a null position gives "-1",
        // which cannot be told apart from an actual -1.
        map.put("position", String.valueOf(position != null ? position: -1));
        return map;
    }

    @NotNull
    private static String clickProductListIcon = "clk_product_pro_list_icon";

    @NotNull
    public static final String getClickProductListIcon() {
        return clickProductListIcon;
    }

    /**
     *
     *标题图标触发事件
     *          产品名字
     *          产品分类
     *          产品ID
     *          IconName
     *          Position
     */
    @NotNull
    public static final HashMap<String,String> buildProductsListIconParams(@Nullable String productName, @Nullable String productCategory, @Nullable Long productId, @Nullable String iconName, @Nullable Integer position){
        // Adds five keys: name, category, id, icon and position. HashMap keeps no insertion order,
        // so readers must look values up by key.
        HashMap<String, String> map = BaseEventValues.beseValues();
        map.put("product_name", productName == null ? "null" : productName);
        map.put("product_category", productCategory == null ? "null" : productCategory);
        map.put("product_id", String.valueOf(productId != null ? productId: -1));
        // icon_name follows the same null-to-"null" rule as the product strings.
        map.put("icon_name", iconName == null ? "null" : iconName);
        map.put("position", String.valueOf(position != null ? position: -1));
        return map;
    }

    @NotNull
    private static String clickProductDetailInfo = "clk_pro_detail_info";

    @NotNull
    public static final String getClickProductDetailInfo() {
        return clickProductDetailInfo;
    }

    /**
     * 内部按钮触发事件
     *          产品名字
     *          产品分类
     *          产品ID
     *          IconName
     */
    @NotNull
    public static final HashMap<String,String> buildProductsListButtonParams(@Nullable String productName, @Nullable String productCategory, @Nullable Long productId, @Nullable String iconName){
        // Matches buildProductsListIconParams without the position entry: the three product keys
        // plus icon_name over the base map.
        HashMap<String, String> map = BaseEventValues.beseValues();
        map.put("product_name", productName == null ? "null" : productName);
        map.put("product_category", productCategory == null ? "null" : productCategory);
        map.put("product_id", String.valueOf(productId != null ? productId: -1));
        map.put("icon_name", iconName == null ? "null" : iconName);
        return map;
    }

    @NotNull
    private static String clickProductMainMenu = "clk_product_main_menu";

    @NotNull
    public static final String getClickProductMainMenu() {
        return clickProductMainMenu;
    }

    /**
     * 投资大类切换指标点
     *          IconName
     */
    @NotNull
    public static final HashMap<String,String> buildProductsListIndexParams(@Nullable String iconName){
        // Adds no product keys, only icon_name, so a null icon gives the base entries plus
        // icon_name="null".
        HashMap<String, String> map = BaseEventValues.beseValues();
        map.put("icon_name", iconName == null ? "null" : iconName);
        return map;
    }

    @NotNull
    private static String clickProductDetailShare = "clk_pro_detail_share";

    @NotNull
    public static final String getClickProductDetailShare() {
        return clickProductDetailShare;
    }

    /**
     * 产品分享
     *          产品名字
     *          产品分类
     *          产品ID
     *          分享方式
     */
    @NotNull
    public static final HashMap<String,String> buildProductShareParams(@Nullable String productName, @Nullable String productCategory, @Nullable Long productId, @Nullable String shareName){
        HashMap<String, String> map = BaseEventValues.beseValues();
        map.put("product_name", productName == null ? "null" : productName);
        map.put("product_category", productCategory == null ? "null" : productCategory);
        map.put("product_id", String.valueOf(productId != null ? productId: -1));
        // The shareName argument is stored under the key share_method, not share_name, so readers
        // of the map must use that key.
        map.put("share_method", shareName == null ? "null" : shareName);
        return map;
    }
}
