package com.zenbevio.secure.c;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClients;

/**
 * The HTTP client the pay requests go through: 30 s to connect, 60 s to read.
 */
final class HttpClientProvider {

    private static HttpClient httpClient;

    private HttpClientProvider() {
    }

    static synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            RequestConfig config = RequestConfig.custom()
                    .setConnectTimeout(30000)
                    .setSocketTimeout(60000)
                    .build();
            httpClient = HttpClients.custom().setDefaultRequestConfig(config).build();
        }
        return httpClient;
    }
}
