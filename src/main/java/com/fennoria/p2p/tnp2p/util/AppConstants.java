/*
 * Holds the chosen server index and turns it into a base address. getServerUrl reads status on
 * every call, so a later change of status takes effect on the next call.
 */
package com.fennoria.p2p.tnp2p.util;

/**
 * The app's server setting.
 * <p>
 * status: index of the chosen server (0 = release; see MainActivity.serverNames), from the setting
 * "tnp2p.server.index" and changed by PushAliasHelper.setServerIndex.
 * The base address of the chosen server comes from the setting "tnp2p.server.url" (a system
 * property that each run sets to the address of its backend).
 */
public class AppConstants {

    /**
     * Integer.getInteger falls back to 0 when the property is missing or not a whole number.
     */
    public static int status = Integer.getInteger("tnp2p.server.index", 0);

    public static int getStatus() {
        return status;
    }

    /**
     * Base address of the chosen server, without a trailing "/".
     */
    public static String getServerUrl() {
        // The per-index property wins. With status 2, "tnp2p.server.url.2" is tried first and
        // "tnp2p.server.url" only when it is unset.
        String url = System.getProperty("tnp2p.server.url." + status, System.getProperty("tnp2p.server.url", ""));
        // Strips every trailing slash, so a value ending in "//" loses both.
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
