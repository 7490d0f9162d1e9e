package com.zenbevio.secure.d;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * A page that is one web view (agreement, bank lists).
 */
public class ActivityLayout extends LinearLayout {

    public ActivityLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        WebView webView = new WebView(context);
        webView.setId(ViewIds.webView);
        addView(webView, new LayoutParams(-1, -1));
    }
}
