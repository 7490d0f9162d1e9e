/*
 * Maps product type strings to display colours, interest-day counts and category checks, so
 * screens style and calculate products the same way. Colours come from fixed hex strings. Day
 * counts are read from the config returned by ConfigModelManager on each call. isNonCountdownType
 * builds on isEnterpriseType, so adding an enterprise type there also hides its countdown.
 */
package com.fennoria.p2p.tnp2p.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;

/**
 * 工具：判断类型，统一UI风格
 */
public class InvestTypeUtil {

    /**
     * 根据投资的不同返回不同的颜色
     *
     * @param productType   标的类型
     * @param productSource 标的发布的来源
     */
    public static int getProductColor(String productType, String productSource) {
        // Default orange for any productType that matches no case below.
        int color = Color.parseColor("#ff6633");

        // productType must be non-null, because a String switch on null throws
        // NullPointerException; unlike getInterestDays, there is no null check here.
        switch (productType) {
            case "CAR_LOAN_REQUEST":
            case "TRANSFER_REQUEST":
                //车贷标、转让标
                color = Color.parseColor("#0099ff");
                break;
            case "LOAN_REQUEST":
//                消费贷
                color = Color.parseColor("#ff9933");
                break;
            // Both branches set the same colour, so productSource does not change the result for
            // plans.
            case "PLAN_REQUEST":
//            理财计划
                if (!TextUtils.isEmpty(productSource) && productSource.equals("NEW_USER_INVEST")) {
                    // 新手理财计划
                    color = Color.parseColor("#ff6633");
                } else {
                    // 普通理财计划
                    color = Color.parseColor("#ff6633");
                }
                break;
        }

        return color;
    }


    public static final String UNIT_DAY = "day";
    public static final String UNIT_MONTH = "month";

    public static int getInterestDays(String type, String plan_category) {
        // Stays 360 when type is null or matches no case; each listed type replaces it with a
        // field of the current config, for example HOUSE_REQUEST gives
        // houseCalculationInterestDays.
        int interestDays = 360;

        if (type != null) {
            switch (type) {
                // These four enterprise types share one config value and are the same four that
                // isEnterpriseType accepts.
                case "ENTERPRISE_B":
                case "ENTERPRISE_B_BIAP":
                case "ENTERPRISE_C":
                case "ENTERPRISE_ACCOUNTS_RECEIVABLE": // 应收账款
                    interestDays = ConfigModelManager.getInstance().getConfig().rqbCalculationInterestDays;
                    break;
                case "HOUSE_REQUEST":
                    interestDays = ConfigModelManager.getInstance().getConfig().houseCalculationInterestDays;
                    break;
                case "JXQ":
                    interestDays = ConfigModelManager.getInstance().getConfig().rateHikeSaverDay;
                    break;
                case "CASHING":
                    interestDays = ConfigModelManager.getInstance().getConfig().planCalculationInterestDays;
                    break;
                case "PLAN_REQUEST":
                    // Only the exact category "TIERED" selects ylsCalculationInterestDays; null,
                    // empty or any other category falls to the plan value that CASHING also uses.
                    if (!TextUtils.isEmpty(plan_category) && plan_category.equals("TIERED")) {
                        // 阶梯金理财计划
                        interestDays = ConfigModelManager.getInstance().getConfig().ylsCalculationInterestDays;
                    } else {
                        // 普通理财计划
                        interestDays = ConfigModelManager.getInstance().getConfig().planCalculationInterestDays;
                    }
                    break;
                default:
                    break;

            }
        }

        return interestDays;

    }

    /**
     * 判断是否是企业类型标的
     *
     * @param productSourceType 标的来源类型
     */
    public static boolean isEnterpriseType(String productSourceType) {
        // The TextUtils.isEmpty check makes null and "" return false before any equals call.
        if (!TextUtils.isEmpty(productSourceType)
                && (productSourceType.equals("ENTERPRISE_ACCOUNTS_RECEIVABLE")
                || productSourceType.equals("ENTERPRISE_B")
                || productSourceType.equals("ENTERPRISE_B_BIAP")
                || productSourceType.equals("ENTERPRISE_C"))) {
            return true;
        }

        return false;
    }

    /**
     * 判断是否是不显示开售倒计时的标的类型：转让标由用户随时挂出，企业标按自己的认购期发售，
     * 都不按场次开售
     *
     * @param productType 标的类型
     */
    public static boolean isNonCountdownType(String productType) {
        // The constant-first equals accepts null, and isEnterpriseType also rejects null, so null
        // gives false.
        return "TRANSFER_REQUEST".equals(productType) || isEnterpriseType(productType);
    }
}
