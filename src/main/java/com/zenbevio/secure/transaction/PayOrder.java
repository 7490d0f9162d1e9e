/*
 * Holds a request's transcode and URL path, fixed once built. Only this package can create one, as
 * TransCode does.
 */
package com.zenbevio.secure.transaction;

/**
 * One kind of pay server request: its transcode and the path under the server's base URL.
 */
public class PayOrder {

    public final String transcode;
    public final String urlPath;

    PayOrder(String transcode, String urlPath) {
        this.transcode = transcode;
        this.urlPath = urlPath;
    }
}
