package com.fennoria.p2p.tnp2p.util.network;

import okhttp3.OkHttpClient;

/**
 * The OkHttp client of the app (images, downloads).
 */
public class OkHttpClientFactory {

    private static OkHttpClient client;

    public static synchronized OkHttpClient create() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
