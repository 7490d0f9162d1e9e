/*
 * Holds four page-group identifier strings in private static fields and exposes each through its
 * own static getter.
 */
package com.fennoria.p2p.tnp2p.util.analysis.pageProperity;

import org.jetbrains.annotations.NotNull;

public final class PageGroupKt {
    @NotNull
    private static String PAGE_GROUP_PRODUCT_DETAIL = "product_detail";
    @NotNull
    private static String PAGE_GROUP_INVEST_BEGIN = "invest_begin";
    @NotNull
    private static String PAGE_GROUP_INVEST_SUCCESS = "invest_success";
    @NotNull
    private static String PAGE_GROUP_INVEST_CONFIRM = "invest_confirm";

    @NotNull
    public static final String getPAGE_GROUP_PRODUCT_DETAIL() {
        return PAGE_GROUP_PRODUCT_DETAIL;
    }

    @NotNull
    public static final String getPAGE_GROUP_INVEST_BEGIN() {
        return PAGE_GROUP_INVEST_BEGIN;
    }

    @NotNull
    public static final String getPAGE_GROUP_INVEST_SUCCESS() {
        return PAGE_GROUP_INVEST_SUCCESS;
    }

    @NotNull
    public static final String getPAGE_GROUP_INVEST_CONFIRM() {
        return PAGE_GROUP_INVEST_CONFIRM;
    }
}
