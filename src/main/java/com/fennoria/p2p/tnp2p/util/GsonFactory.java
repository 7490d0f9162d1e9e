/*
 * Builds one default Gson lazily and hands the same instance to every caller.
 */
package com.fennoria.p2p.tnp2p.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson of the app (answers, caches and preferences are read and written with it).
 */
public class GsonFactory {

    private static Gson gson;

    /**
     * synchronized stops two threads from each building an instance on first use.
     */
    public static synchronized Gson createGson() {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
        return gson;
    }
}
