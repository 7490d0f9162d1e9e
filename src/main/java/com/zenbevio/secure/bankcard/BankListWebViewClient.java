package com.zenbevio.secure.bankcard;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the bank list H5 page's links inside the page's web view.
 */
class BankListWebViewClient extends WebViewClient {

    private final BankListWebPage page;

    BankListWebViewClient(BankListWebPage page) {
        this.page = page;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        page.webView.loadUrl(url);
        return true;
    }
}
