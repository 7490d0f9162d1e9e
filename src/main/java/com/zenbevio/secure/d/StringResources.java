/*
 * Holds a lazily built map of three UI strings, keyed by resource-style names.
 */
package com.zenbevio.secure.d;

import java.util.HashMap;

public final class StringResources {

    private static StringResources instance = null;
    /**
     * This is a raw HashMap, so values come back as Object, and a missing key returns null.
     */
    public HashMap strings = null;

    private StringResources() {
    }

    public synchronized static StringResources getInstance() {
        if (instance == null) {
            instance = new StringResources();
            instance.strings = new HashMap();
            instance.strings.put("ll_title", "示例收银台");
            instance.strings.put("ll_pay_back_text", "返回商户");
            // %1$s and %2$s are positional String.format arguments, filled in that order.
            instance.strings.put("ll_googds_info", "购买%1$s的%2$s");
        }
        return instance;
    }
}
