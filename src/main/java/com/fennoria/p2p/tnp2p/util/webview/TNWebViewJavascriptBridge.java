/*
 * Posts the data as a BridgeModel on the default EventBus for subscribers to pick up. It does
 * nothing when the WebView or its context is null.
 */
package com.fennoria.p2p.tnp2p.util.webview;

import android.webkit.WebView;

import com.fennoria.p2p.tnp2p.model.eventbus.BridgeModel;

import org.greenrobot.eventbus.EventBus;

public class TNWebViewJavascriptBridge {

    public static void send(WebView webView, String postData) {
        if (null == webView || null == webView.getContext()) {
            return;
        }
        EventBus.getDefault().post(new BridgeModel(postData));
    }

}
