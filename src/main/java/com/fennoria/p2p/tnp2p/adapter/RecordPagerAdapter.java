/*
 * Supplies the pages of a two-tab pager: position 0 is the exchange record fragment titled 兑换记录,
 * and position 1 is the MaDou record fragment titled 麻豆记录.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.support.v4.app.Fragment;

import com.fennoria.p2p.tnp2p.fragment.MaDouExchangeRecordFragment;
import com.fennoria.p2p.tnp2p.fragment.MaDouRecordFragment;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;

/**
 * 我的麻豆Tab页适配器
 */

public class RecordPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    @Override
    public int getCount() {
        return 2;
    }

    public RecordPagerAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // getCount fixes the pager at two pages, so the null left for any other position is not
        // reached.
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new MaDouExchangeRecordFragment();
                break;
            case 1:
                fragment = new MaDouRecordFragment();
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside the switch fall back to the first tab's title.
        String title = "兑换记录";
        switch (position) {
            case 0:
                title = "兑换记录";
                break;
            case 1:
                title = "麻豆记录";
                break;
        }
        return title;
    }
}
