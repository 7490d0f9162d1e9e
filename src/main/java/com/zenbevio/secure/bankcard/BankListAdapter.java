package com.zenbevio.secure.bankcard;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the bank list H5 page: the page's title becomes the page title, and the title
 * bar shows loading until the page is in.
 */
class BankListAdapter extends WebChromeClient {

    private final BankListWebPage page;

    BankListAdapter(BankListWebPage page) {
        this.page = page;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        page.setTitle(title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        page.setLoading(newProgress < 100);
    }
}
