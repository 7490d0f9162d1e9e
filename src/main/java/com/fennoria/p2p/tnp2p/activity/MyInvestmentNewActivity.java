/*
 * Shows the user's investments in two swipeable tabs, holding and finished, each a
 * MyInvestmentFragment built for one status key. initViews finds the indicator and pager, and
 * initListeners gives the pager its adapter before linking the indicator to it.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.rey.material.widget.TabPageIndicator;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.fragment.MyInvestmentFragment;

public class MyInvestmentNewActivity extends BaseSecondActivity {
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinvestmentnew);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabIndicator = (TabPageIndicator) findView(R.id.act_myinvestmentnew_indicator);
        viewPager = (ViewPager) findView(R.id.act_myinvestmentnew_pager);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        viewPager.setAdapter(new InvestmentPagerAdapter(getSupportFragmentManager()));
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    public void applyStatusBarTint() {
        setTitleText("我的投资");
    }

    /**
     * Parallel arrays indexed by page position: 0 pairs HOLDING with 持有中, and 1 pairs DONE with
     * 已完成. getCount returns 2 to match their length.
     */
    private static class InvestmentPagerAdapter extends android.support.v4.app.ay {
        private String[] statusKeys = {"HOLDING", "DONE"};
        private String[] statusTitles = {"持有中", "已完成"};

        public InvestmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return statusTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment on each call from the status key at that position.
            return MyInvestmentFragment.newInstance(statusKeys[position]);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
