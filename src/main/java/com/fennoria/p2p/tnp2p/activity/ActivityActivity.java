/*
 * Hosts an activity centre page. initViews builds a WebFragment, gives it a fixed URL under the
 * "ExtraUrl" argument, and puts it into the activity_frame container; a RadioGroup gets a tab
 * listener. The back key steps back through the fragment's web history before leaving the screen.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.fragment.WebFragment;

public class ActivityActivity extends BaseSecondActivity {


    private RadioGroup tabGroup;

    WebFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity);
    }

    @Override
    public void onBackPressed() {
        // webFragment is created in initViews, and its webView must already exist. This relies on
        // the fragment's view having been created before back is pressed.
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
        bundle.putString("ExtraUrl", "https://www.lender.example/static/integration/appEventsActivity");
        webFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.activity_frame, webFragment);
        transaction.commit();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        tabGroup.setOnCheckedChangeListener(new ActivityTabListener(this));

    }

    @Override
    public void initTitleBar() {
        setTitle(R.string.common_activitycenter);
    }
}
