/*
 * Registry of payment sessions shared by the whole process. Every access is synchronized on the
 * class, so a reader sees putSession's map entry and current key together. A later put under the
 * same key replaces the session and makes that key current again.
 */
package com.zenbevio.secure.util;

import com.zenbevio.secure.model.SessionInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The payment sessions by key. The SDK's pages (BaseActivity) work on the session put last.
 */
public final class ConfigManager {

    private static final Map<String, SessionInfo> sessions = new HashMap<String, SessionInfo>();
    private static String currentKey;

    private ConfigManager() {
    }

    public static synchronized void putSession(String key, SessionInfo session) {
        sessions.put(key, session);
        currentKey = key;
    }

    public static synchronized SessionInfo getSession(String key) {
        return sessions.get(key);
    }

    public static synchronized String getCurrentKey() {
        return currentKey;
    }
}
