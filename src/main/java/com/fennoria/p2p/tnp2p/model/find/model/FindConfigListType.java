/*
 * Turns a block's type string into an int row type for the discover list; CmsConfig.getItemType
 * calls of to do this. Each handled FindConfigType value has its own constant from 1 to 7, and
 * every other value falls back to 0.
 */
package com.fennoria.p2p.tnp2p.model.find.model;

/**
 * The row types of the discover page's list, one per CmsConfig.type it shows.
 */
public final class FindConfigListType {
    public static final int FIND_CONFIG_TYPE_UNKOWN = 0;
    public static final int FIND_CONFIG_TYPE_OPERATION_GRIDS = 1;
    public static final int FIND_CONFIG_TYPE_BANNER = 2;
    public static final int FIND_CONFIG_TYPE_VIP = 3;
    public static final int FIND_CONFIG_TYPE_KEFU = 4;
    public static final int FIND_CONFIG_TYPE_MALL = 5;
    public static final int FIND_CONFIG_TYPE_DISCUZ_BUTTONS = 6;
    public static final int FIND_CONFIG_TYPE_DISCUZ_LIST_ITEM = 7;

    /**
     * Package-private, so only code in this package can call it. For example, "BANNER" returns 2,
     * while "DIALOG" or "FLOAT" have no case and return 0.
     */
    static int of(String type) {
        // A switch on a null String throws NullPointerException, so null is caught first and
        // mapped to 0.
        if (type == null) {
            return FIND_CONFIG_TYPE_UNKOWN;
        }
        switch (type) {
            case FindConfigType.CONFIG_TYPE_OPERATION:
                return FIND_CONFIG_TYPE_OPERATION_GRIDS;
            case FindConfigType.CONFIG_TYPE_BANNER:
                return FIND_CONFIG_TYPE_BANNER;
            case FindConfigType.CONFIG_TYPE_VIP:
                return FIND_CONFIG_TYPE_VIP;
            case FindConfigType.CONFIG_TYPE_KEFU:
                return FIND_CONFIG_TYPE_KEFU;
            case FindConfigType.CONFIG_TYPE_MALL:
                return FIND_CONFIG_TYPE_MALL;
            case FindConfigType.CONFIG_TYPE_DISCUZZ_BUTTON:
                return FIND_CONFIG_TYPE_DISCUZ_BUTTONS;
            case FindConfigType.CONFIG_TYPE_DISCUZZ_LIST_ITEM:
                return FIND_CONFIG_TYPE_DISCUZ_LIST_ITEM;
            default:
                return FIND_CONFIG_TYPE_UNKOWN;
        }
    }
}
