/*
 * Each method looks up the shared AnalysisLib configuration on every call. It forwards the tag and
 * message to the matching level of the library logger only while isLogEnabled is true, so the flag
 * is read fresh for every message.
 */
package com.pelvania.analysislibrary.log;

import com.pelvania.analysislibrary.AnalysisLib;

/**
 * Logs only when logging is enabled in the analysis configuration.
 */
public class Logger {

    /**
     * Each method forwards to the library logger only when logging is enabled, so the AnalysisLib
     * config must be available before any call.
     */
    public static void logError(String tag, String msg) {
        if (AnalysisLib.Companion.getInstance().getConfig().isLogEnabled()) {
            // The levels map one to one: logError to error, logInfo to info, logDebug to debug,
            // logWarning to warn and logVerbose to verbose.
            com.fenlalia.libaray.util.Logger.error(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (AnalysisLib.Companion.getInstance().getConfig().isLogEnabled()) {
            com.fenlalia.libaray.util.Logger.info(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (AnalysisLib.Companion.getInstance().getConfig().isLogEnabled()) {
            com.fenlalia.libaray.util.Logger.debug(tag, msg);
        }
    }

    public static void logWarning(String tag, String msg) {
        if (AnalysisLib.Companion.getInstance().getConfig().isLogEnabled()) {
            com.fenlalia.libaray.util.Logger.warn(tag, msg);
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (AnalysisLib.Companion.getInstance().getConfig().isLogEnabled()) {
            com.fenlalia.libaray.util.Logger.verbose(tag, msg);
        }
    }
}
