/*
 * Plain holder of the url, method and needDefaultSign strings plus a string-to-string data map.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.HashMap;

public class JSBridgeProxyModel {
    public String url;
    public String method;
    public String needDefaultSign;
    public HashMap<String, String> data;
}
