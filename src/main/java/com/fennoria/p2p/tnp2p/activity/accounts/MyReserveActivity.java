/*
 * Shows a tab indicator linked to a ViewPager whose pages come from MyReservePagerAdapter.
 * initListeners sets the adapter first and then links the indicator. The title is taken from the
 * INTENT_TITLE extra when that extra is non-empty.
 */
package com.fennoria.p2p.tnp2p.activity.accounts;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.rey.material.widget.TabPageIndicator;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.MyReservePagerAdapter;
import com.fennoria.p2p.tnp2p.activity.BaseSecondActivity;

public class MyReserveActivity extends BaseSecondActivity {
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myreserve);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both views are looked up in activity_myreserve, the layout set in onCreate.
        tabIndicator = (TabPageIndicator) findView(R.id.act_myreserve_sliding_tabs);
        viewPager = (ViewPager) findView(R.id.act_myreserve_viewpager);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        viewPager.setAdapter(new MyReservePagerAdapter(getSupportFragmentManager()));
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    public void initTitle() {
        String title = getIntent().getStringExtra("INTENT_TITLE");
        // An empty or missing INTENT_TITLE falls back to a fixed default title.
        if (TextUtils.isEmpty(title)) {
            setTitleText("我的预约");
        } else {
            setTitleText(title);
        }
    }
}
