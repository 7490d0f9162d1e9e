/*
 * Shows a two-tab pager. Its pages come from MyInvestmentFragment.a, given the keys HOLDING and
 * DONE, with matching tab titles. initViews must run before initListeners, which sets the adapter
 * on the pager and then links the tab indicator to it.
 */
package com.fennoria.p2p.tnp2p.activity.accounts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ay;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.rey.material.widget.TabPageIndicator;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.BaseSecondActivity;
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
    public void initTitle() {
        String title = getIntent().getStringExtra("INTENT_TITLE");
        // An empty or missing INTENT_TITLE falls back to the fixed default title.
        if (TextUtils.isEmpty(title)) {
            setTitleText("我的投资");
        } else {
            setTitleText(title);
        }
    }

    private static class InvestmentPagerAdapter extends ay {
        /**
         * The two arrays are parallel by position: 0 pairs HOLDING with 持有中, and 1 pairs DONE with
         * 已完成.
         */
        private String[] statusKeys = {"HOLDING", "DONE"};
        private String[] statusTitles = {"持有中", "已完成"};

        public InvestmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence c(int position) {
            return statusTitles[position];
        }

        @Override
        public Fragment a(int position) {
            return MyInvestmentFragment.a(statusKeys[position]);
        }

        /**
         * Returns 2, matching the array lengths; any position above 1 passed to c or a would throw
         * ArrayIndexOutOfBoundsException.
         */
        @Override
        public int b() {
            return 2;
        }
    }
}
