/*
 * Provides a fixed set of four coupon tab fragments to a ViewPager, mapping each position to the
 * instance returned by a fragment class's getInstance.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fennoria.p2p.tnp2p.fragment.coupon.CouponBaseFragment;
import com.fennoria.p2p.tnp2p.fragment.coupon.CouponFirstFragment;
import com.fennoria.p2p.tnp2p.fragment.coupon.CouponFourthFragment;
import com.fennoria.p2p.tnp2p.fragment.coupon.CouponSecondFragment;
import com.fennoria.p2p.tnp2p.fragment.coupon.CouponThirdFragment;

public class CouponPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    public CouponPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        CouponBaseFragment fragment = null;
        // Tab order differs from class names: 0 is the second fragment, 1 the first, 2 the third
        // and 3 the fourth. Any other position returns null, and getCount of 4 keeps the pager
        // from asking for one.
        switch (position) {
            case 0:
                fragment = CouponSecondFragment.getInstance();
                break;
            case 1:
                fragment = CouponFirstFragment.getInstance();

                break;
            case 2:
                fragment = CouponThirdFragment.getInstance();

                break;
            case 3:
                fragment = CouponFourthFragment.Companion.getInstance();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
