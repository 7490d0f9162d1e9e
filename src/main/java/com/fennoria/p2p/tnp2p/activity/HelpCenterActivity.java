/*
 * Shows the help center page in a WebFragment that replaces the activity frame. initData must
 * obtain the request builder before initViews uses it for the page address. Back first steps
 * through the web view's history, and a tab listener that receives this activity watches the radio
 * group.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.fragment.WebFragment;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;

public class HelpCenterActivity extends BaseSecondActivity {


    private RadioGroup tabGroup;
    WebFragment webFragment;
    ApiRequestBuilder appManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        appManager = ApiRequestBuilder.getInstance();
    }

    @Override
    public void initTitleBar() {
        setTitle(R.string.common_help_center);
    }

    @Override
    public void onBackPressed() {
        // Needs webFragment from initViews; back leaves the screen only when the web view has no
        // page to return to.
        if (webFragment.webView.canGoBack()) {
            webFragment.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabGroup = (RadioGroup) findViewById(R.id.rg_activity);
        webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        // The fragment reads its page address from the "ExtraUrl" argument.
        bundle.putString("ExtraUrl", appManager.getH5Url("/topic/helpcenter.html"));
        webFragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.activity_frame, webFragment);
        transaction.commit();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        tabGroup.setOnCheckedChangeListener(new HelpCenterTabListener(this));
    }
}
