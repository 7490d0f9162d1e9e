/*
 * Maps a product model to what a product list row shows: an icon resource, a title, a description,
 * a term label and view visibility values. Every method is static and keeps no state. The icon,
 * title and description methods branch on whether the model is a ProductModel or an
 * EnterpriseModel, then on its primary type string and, for PLAN_REQUEST products, on its
 * secondary type. The visibility methods return View.VISIBLE or View.GONE, so a caller can pass
 * the result straight to setVisibility.
 */
package com.fennoria.p2p.tnp2p.model.util;

import android.text.TextUtils;
import android.view.View;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.BaseProductModel;
import com.fennoria.p2p.tnp2p.model.ProductModel;
import com.fennoria.p2p.tnp2p.model.enterprise.EnterpriseModel;

/**
 * 有鼎存相关类型调整
 */

public class YouDincCunAdapterUtil {


    /**
     * 根据类型获取列表标题Icon
     *
     * @return 产品Icon
     */
    public static int getListTitleIconByType(BaseProductModel model) {
        // This default stands for any model not matched below, and also for a PLAN_REQUEST
        // ProductModel with secondary type YDC, because that branch is empty. The model and its
        // type must be non-null, since equals is called on the type.
        int icon = R.mipmap.ic_product_type_u_enable;
        if (model.type.equals("PLAN_REQUEST")) {
            if (model instanceof ProductModel) {
                ProductModel productModel = (ProductModel) model;
                if (productModel.getSecondaryType().equals("YDC")) {

                } else if (productModel.getSecondaryType().equals("NB")) {
                    icon = R.mipmap.ic_product_type_nb_list_enable;
                }
            }
        }

        return icon;
    }

    /**
     * Returns an icon resource id, using the enable flag to pick the enabled or disabled variant
     * where one exists. Example: a PLAN_REQUEST ProductModel with secondary type TIERED and enable
     * false yields ic_product_type_yls_disable.
     */
    public static int getProductIcon(BaseProductModel model, boolean enable) {
        if (model instanceof ProductModel) {
            ProductModel productModel = (ProductModel) model;
            if (model.type.equals("PLAN_REQUEST")) {
                if (productModel.getSecondaryType().equals("YDC")) {
                    // YDC, CCC and NB plan products get 0 instead of a resource id.
                    return 0;
                } else if (productModel.getSecondaryType().equals("CCC")) {
                    return 0;
                } else if (productModel.getSecondaryType().equals("NB")) {
                    return 0;
                } else if (productModel.getSecondaryType().equals("NEW_USER_INVEST")) {
                    return enable ? R.mipmap.ic_product_type_phone_enable : R.mipmap.ic_product_type_phone_disable;
                } else if (productModel.getSecondaryType().equals("TIERED")) {
                    return enable ? R.mipmap.ic_product_type_yls_enable : R.mipmap.ic_product_type_yls_disable;
                } else if (productModel.getSecondaryType().equals("TYB")) {
                    return enable ? R.mipmap.ic_product_type_tyb_enable : R.mipmap.ic_product_type_tyb_disable;
                } else if (productModel.getSecondaryType().equals("AGILE")) {
                    return enable ? R.mipmap.ic_product_type_sxb_enable : R.mipmap.ic_product_type_sxb_disable;
                }
            }else if (productModel.type.equals("AUTO_TOOLS_REQUEST")) {
                // Automatic-tool products, like the final fallback, get the enabled icon whatever
                // enable is.
                return R.mipmap.ic_product_type_zhidong_enable;
            }
        } else if (model instanceof EnterpriseModel) {
            // These three enterprise types share the B icon.
            if (model.type.equals("ENTERPRISE_B") || model.type.equals("ENTERPRISE_B_BIAP") || model.type.equals("ENTERPRISE_C")) {
                return enable ? R.mipmap.ic_product_type_enterprise_b_enable : R.mipmap.ic_product_type_enterprise_b_disable;
            } else if (model.type.equals("ENTERPRISE_ACCOUNTS_RECEIVABLE")) {
                return enable ? R.mipmap.ic_product_type_enterprise_a_enable : R.mipmap.ic_product_type_enterprise_a_disable;
            }
        }

        return R.mipmap.ic_product_type_u_enable;
    }

    public static int visibilityNameTag(BaseProductModel model) {
        // Shown only for a live product whose primary type is AGILE; a null type shows nothing.
        return "AGILE".equals(model.type) && model.isLive ? View.VISIBLE : View.GONE;
    }

    /**
     * Plan products and every EnterpriseModel use their product name; automatic-tool products and
     * other models yield an empty string.
     */
    public static String getTitle(BaseProductModel model) {
        String title = "";
        if (model instanceof ProductModel) {
            if (model.type.equals("PLAN_REQUEST")) {
                title = ((ProductModel) model).getProductName();
            } else if (model.type.equals("AUTO_TOOLS_REQUEST")) {
                return "";
            }
        } else if (model instanceof EnterpriseModel) {
            title = ((EnterpriseModel) model).getProductName();
        }
        return title;
    }

    /**
     * Only an automatic-tool ProductModel with decoration data returns its activityDesc, passed
     * through unchanged; every other case yields an empty string.
     */
    public static String getDesc(BaseProductModel model) {
        if (model instanceof ProductModel) {
            if (model.type.equals("AUTO_TOOLS_REQUEST")) {
                if (((ProductModel) model).productDecorationVo != null) {
                    return ((ProductModel) model).productDecorationVo.activityDesc;
                }
                return "";
            }
        }
        return "";
    }

    /**
     * Unlike visibilityNameTag, this checks the secondary type, and a null model or an empty
     * secondary type falls back to 期限.
     */
    public static String getTermDesc(BaseProductModel model) {

        if (model != null && !TextUtils.isEmpty(model.getSecondaryType()) && model.getSecondaryType().equals("AGILE")) {
            return "锁定期";
        } else {
            return "期限";
        }
    }

    /**
     * The background is visible when decoration data exists and has a description icon URL or
     * description text, so text alone is enough to show it.
     */
    public static int getDescBgVisibility(ProductModel productModel) {
        return productModel != null && productModel.productDecorationVo != null
                && (!TextUtils.isEmpty(productModel.productDecorationVo.descIconUrl) || !TextUtils.isEmpty(productModel.productDecorationVo.desc))
                ? View.VISIBLE : View.GONE;
    }

    /**
     * Narrower than getDescBgVisibility: only the icon URL counts.
     */
    public static int getDescUrlVisibility(ProductModel productModel) {
        return productModel != null && productModel.productDecorationVo != null
                && !TextUtils.isEmpty(productModel.productDecorationVo.descIconUrl)
                ? View.VISIBLE : View.GONE;
    }

    /**
     * Same null checks, keyed on the floating icon URL.
     */
    public static int getActivityUrlVisibility(ProductModel productModel) {
        return productModel != null && productModel.productDecorationVo != null
                && !TextUtils.isEmpty(productModel.productDecorationVo.floatIconUrl)
                ? View.VISIBLE : View.GONE;
    }
}
