package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.fragment.WebFragment;
import com.fennoria.p2p.tnp2p.util.ApiHelper;

public class HelpCenterActivity extends BaseSecondActivity {


    private RadioGroup tabGroup;
    WebFragment webFragment;
    ApiHelper appManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        appManager = ApiHelper.getInstance();
    }

    @Override
    public void applyStatusBarTint() {
        setTitle(R.string.common_help_center);
    }

    /**
     * Back navigates inside the web page history first and only closes the activity when no page
     * is left.
     */
    @Override
    public void onBackPressed() {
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
        // The fragment is created and its help center URL set here, so webFragment is non-null by
        // the time back can be pressed.
        webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ExtraUrl", appManager.getWebUrl("/topic/helpcenter.html"));
        webFragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().a();
        transaction.b(R.id.activity_frame, webFragment);
        transaction.h();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        tabGroup.setOnCheckedChangeListener(new HelpCenterTabListener(this));
    }
}
