/*
 * Supplies the three pages of the product list pager. Positions 0, 1 and 2 map to a fragment in
 * getItem and to a tab title in getPageTitle, and TAB_SIZE sets the count. The two switches and
 * the constant must change together.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.support.v4.app.Fragment;

import com.fennoria.p2p.tnp2p.fragment.YouDingCunFragment;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.fragment.productlist.MicroCreditFragment;
import com.fennoria.p2p.tnp2p.fragment.productlist.TransferFragment;

public class ProductListPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private static final int TAB_SIZE = 3;


    public ProductListPagerAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call. A position outside 0 to 2 returns null.
        BaseFragment frag = null;
        switch (position) {
            case 0:
                frag = new YouDingCunFragment();
                break;
            case 1:
                frag = new MicroCreditFragment();
                break;
            case 2:
                frag = new TransferFragment();
                break;
            default:
                break;
        }
        return frag;

    }

    @Override
    public int getCount() {
        return TAB_SIZE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // This default title is returned for any position without a case.
        String title = "未知";
        switch (position) {
            case 0:
                title = "优选投资";
                break;
            case 1:
                title = "散标专区";
                break;
            case 2:
                title = "转让专区";
                break;
        }
        return title;
    }


}
