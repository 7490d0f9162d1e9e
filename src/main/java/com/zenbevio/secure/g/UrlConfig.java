package com.zenbevio.secure.g;

/**
 * Base addresses of the pay server; the request path (PayOrder.urlPath) is appended. The test
 * address is used when PaymentConfig.testMode is set.
 */
public final class UrlConfig {

    public static String baseUrl = "https://paygate.example/";
    public static String testBaseUrl = "http://test.paygate.example/";

    private UrlConfig() {
    }
}
