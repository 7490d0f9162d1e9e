/*
 * Writes the chosen server index to AppConstants.status and to a system property, keeping both
 * readers in step.
 */
package com.fennoria.p2p.tnp2p.util;

/**
 * Keeps the index of the server chosen in the server switch dialog.
 */
public class PushAliasHelper {

    public static void setServerIndex(int index) {
        AppConstants.status = index;
        System.setProperty("tnp2p.server.index", String.valueOf(index));
    }
}
