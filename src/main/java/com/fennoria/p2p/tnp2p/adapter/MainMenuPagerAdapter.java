package com.fennoria.p2p.tnp2p.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.fennoria.p2p.tnp2p.fragment.MoreFragment;
import com.fennoria.p2p.tnp2p.fragment.ThirdFragment;
import com.fennoria.p2p.tnp2p.fragment.YouDingCunFragment;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.fragment.base.BaseMainMenuFragment;
import com.fennoria.p2p.tnp2p.fragment.first.FirstFragment;

import java.lang.ref.SoftReference;

/**
 * 主菜单的 PagerAdapter
 */
public class MainMenuPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    /**
     * Nothing shown reads this reference. release() only drops it.
     */
    private SoftReference<ViewPager> pagerRef;

    public MainMenuPagerAdapter(android.support.v4.app.FragmentManager fm, ViewPager pager) {
        super(fm);
        // A SoftReference does not keep the pager reachable on its own.
        pagerRef = new SoftReference<>(pager);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new FirstFragment();
                break;          // 首页
            case 1:
                fragment = new YouDingCunFragment(); // 优订村
                break;
            case 2:
                fragment = new ThirdFragment();
                break;          // 菜单页
            case 3:
                fragment = new MoreFragment();        // 更多
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }


    /**
     * 根据位置获取到对应的fragment
     */
    public BaseMainMenuFragment getPageFragment(ViewPager pager, int position) {
        // Goes through the base class lookup, which may return an already attached fragment
        // instead of a new one. A fragment that is not a BaseMainMenuFragment throws
        // ClassCastException here.
        Object fragment = instantiateItem(pager, position);
        return fragment == null ? null : ((BaseMainMenuFragment) fragment);
    }

    public void release() {
        this.pagerRef = null;
    }
}
