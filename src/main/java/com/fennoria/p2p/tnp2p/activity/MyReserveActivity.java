/*
 * Shows the user's reservations as swipeable tabs. The pager gets a ReserveFragmentPagerAdapter
 * over the support fragment manager, and the tab indicator is then bound to that pager. The title
 * bar reads 我的预约.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.rey.material.widget.TabPageIndicator;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.adapter.ReserveFragmentPagerAdapter;

public class MyReserveActivity extends BaseSecondActivity {
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myreserve);
    }

    @Override
    protected void initData(Bundle data) {
        super.initData(data);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabIndicator = (TabPageIndicator) findView(R.id.act_myreserve_sliding_tabs);
        viewPager = (ViewPager) findView(R.id.act_myreserve_viewpager);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        viewPager.setAdapter(new ReserveFragmentPagerAdapter(getSupportFragmentManager()));
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitleText("我的预约");
    }

}
