/*
 * Home content bundle: two banner lists, the app config, finance products and the trust-product
 * pop-up text.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

public class JinFuHomeCMSModel {
    public ArrayList<CommonOperateModel> banner;
    public ArrayList<CommonOperateModel> LiCaiBanner;
    public HomeConfigModel md_app_config;
    public ArrayList<ProductExitModel> financeProduct;
    public FintechTrustProductPopModel FINTECH_TRUST_PRODUCT_POP;
}
