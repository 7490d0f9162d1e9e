/*
 * Shows an about-us screen with two tappable entries: one turns an H5 page path into a full URL
 * and hands it to SchemeUtils to open, and the other starts SecurityActivity. initData fetches the
 * shared ApiRequestBuilder and initViews finds the two entry views. Both views must be set before
 * initListeners registers this activity as their click handler.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

public class AboutUsActivity extends BaseSecondActivity {

    private ApiRequestBuilder urlHelper;
    private View webEntry;
    private View safeEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        urlHelper = ApiRequestBuilder.getInstance();
    }

    @Override
    protected void initViews() {
        super.initViews();

        webEntry = findViewById(R.id.tv_about_us_web);
        safeEntry = findViewById(R.id.tv_about_us_safe);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        webEntry.setOnClickListener(this);
        safeEntry.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        int vid = v.getId();

        // Clicks are told apart by comparing the clicked view's id with each entry's id. A tap on
        // any other view matches neither branch, so nothing more happens here.
        if (vid == webEntry.getId()) {

            String url = urlHelper.getH5Url("/topic/aboutus.html");
            SchemeUtils.INSTANCE.parseSchemeOrUrl(AboutUsActivity.this, url);

        } else if (vid == safeEntry.getId()) {

            Intent intent = new Intent(AboutUsActivity.this, SecurityActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_about_us);
    }
}
