/*
 * String constants for the block types. FindConfigListType.of switches on seven of them, so these
 * must stay compile-time constants to be usable as case labels.
 */
package com.fennoria.p2p.tnp2p.model.find.model;

/**
 * The values of CmsConfig.type that the discover page and the sign-in screen handle apart from the listed rows.
 */
public final class FindConfigType {
    public static final String CONFIG_TYPE_FLOAT = "FLOAT";
    public static final String CONFIG_TYPE_DIALOG = "DIALOG";
    public static final String CONFIG_TYPE_SIGN = "SIGN";
    /**
     * The constant names spell DISCUZZ while the values read DISCUZ; only the values are compared.
     */
    public static final String CONFIG_TYPE_DISCUZZ = "DISCUZ";
    public static final String CONFIG_TYPE_DISCUZZ_BUTTON = "DISCUZ_BUTTON";
    public static final String CONFIG_TYPE_DISCUZZ_LIST_ITEM = "DISCUZ_LIST_ITEM";
    public static final String CONFIG_TYPE_OPERATION = "OPERATION";
    public static final String CONFIG_TYPE_BANNER = "BANNER";
    public static final String CONFIG_TYPE_VIP = "VIP";
    public static final String CONFIG_TYPE_KEFU = "KEFU";
    public static final String CONFIG_TYPE_MALL = "MALL";
}
