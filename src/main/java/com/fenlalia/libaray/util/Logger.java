/*
 * A single instance holds the minimum priority, and every static logging method reads it through
 * loggable before handing the tag and message to android.util.Log. Null tags become the default
 * tag and null messages the text "null", so callers may pass either. The level field is volatile,
 * so a level set on one thread is seen by logging calls on any other.
 */
package com.fenlalia.libaray.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's logger over android.util.Log. Messages below the level set through
 * getInstance().setLevel(...) are dropped; the default level logs everything.
 */
public class Logger {

    private static final String DEFAULT_TAG = "Logger2";
    private static final Logger INSTANCE = new Logger();

    private volatile int level = Log.VERBOSE;

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    /**
     * @param level one of android.util.Log's priorities, e.g. Log.VERBOSE or Log.ERROR
     */
    public void setLevel(int level) {
        this.level = level;
    }

    private static boolean loggable(int priority) {
        return priority >= INSTANCE.level;
    }

    private static void print(int priority, String tag, String msg) {
        if (loggable(priority)) {
            Log.println(priority, tag == null ? DEFAULT_TAG : tag, msg == null ? "null" : msg);
        }
    }

    public static void log(String msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void verbose(String tag, String msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void exception(String tag, Throwable throwable) {
        if (loggable(Log.ERROR)) {
            // Logs the throwable's toString as the message, with its stack trace after it.
            Log.e(tag == null ? DEFAULT_TAG : tag, String.valueOf(throwable), throwable);
        }
    }

    /**
     * Logs a JSON text indented; text that is not a JSON object or array is logged as it is.
     */
    public static void json(String tag, String json) {
        // The level is checked before any parsing, so with the level above DEBUG no JSON is
        // parsed; after setLevel(Log.ERROR), for example, nothing is logged here.
        if (!loggable(Log.DEBUG)) {
            return;
        }
        String text = json;
        if (json != null) {
            try {
                // Only the first non-blank character decides: { is parsed as an object, [ as an
                // array, and anything else is logged untouched. A parse failure logs the original,
                // untrimmed text.
                String trimmed = json.trim();
                if (trimmed.startsWith("{")) {
                    text = new JSONObject(trimmed).toString(2);
                } else if (trimmed.startsWith("[")) {
                    text = new JSONArray(trimmed).toString(2);
                }
            } catch (JSONException e) {
                text = json;
            }
        }
        print(Log.DEBUG, tag, text);
    }
}
