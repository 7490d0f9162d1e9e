package com.fennoria.p2p.tnp2p.util.analysis.pageProperity;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(k = 2, mv = {1, 1, 9}, bv = {1, 0, 2}, d1 = "\0\n\n\0\n\u0002\u0010\u000e\n\u0002\b\t\"\u0014\u0010\0\u001a\u00020\u0001X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0002\u0010\u0003\"\u0014\u0010\u0004\u001a\u00020\u0001X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0003\"\u0014\u0010\u0006\u001a\u00020\u0001X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\u0003\"\u0014\u0010\b\u001a\u00020\u0001X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\u0003\u00a8\u0006\n", d2 = {"PAGE_GROUP_INVEST_BEGIN", "", "getPAGE_GROUP_INVEST_BEGIN", "()Ljava/lang/String;", "PAGE_GROUP_INVEST_CONFIRM", "getPAGE_GROUP_INVEST_CONFIRM", "PAGE_GROUP_INVEST_SUCCESS", "getPAGE_GROUP_INVEST_SUCCESS", "PAGE_GROUP_PRODUCT_DETAIL", "getPAGE_GROUP_PRODUCT_DETAIL", "samplecop2p_sjzs360Release"})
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
