/*
 * Reads the application's manifest meta-data through the package manager and returns it as text.
 * getChannel wraps the general lookup and turns a missing entry into an empty string, so its
 * callers need no null check.
 */
package com.fennoria.p2p.tnp2p.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads values the build puts into the manifest's application meta-data, such as the
 * distribution channel.
 */
public class ChannelUtil {

    /**
     * The key of the channel entry (the analytics services read the same one).
     */
    public static final String CHANNEL_KEY = "UMENG_CHANNEL";

    /**
     * The distribution channel, or "" when the manifest names none.
     */
    public static String getChannel(Context context) {
        String channel = getMetaData(context, CHANNEL_KEY);
        return channel == null ? "" : channel;
    }

    /**
     * The application meta-data value under {@code key} as text, or null when there is none.
     */
    public static String getMetaData(Context context, String key) {
        try {
            // Without GET_META_DATA the returned info carries no meta-data bundle.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            Object value = metaData.get(key);
            // String.valueOf keeps non-text entries usable: a channel given as the number 1001
            // comes back as "1001".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
