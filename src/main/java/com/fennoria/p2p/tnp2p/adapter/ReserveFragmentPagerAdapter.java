/*
 * Supplies a two-page pager of reservation lists. Each page is a MyReserveFragment created with
 * the status string ORDERING or SUCCESS, and its title matches.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fennoria.p2p.tnp2p.fragment.MyReserveFragment;

public class ReserveFragmentPagerAdapter extends FragmentPagerAdapter {

    public ReserveFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 yield null, but getCount keeps the pager within those two.
        Fragment f = null;
        switch (position) {
            // 投标中
            case 0:
                f = MyReserveFragment.newInstance("ORDERING");
                break;
            // 投资成功
            case 1:
                f = MyReserveFragment.newInstance("SUCCESS");
                break;

            default:
                break;
        }
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any other position falls back to the first page's title.
        String title = "投标中";
        switch (position) {
            case 0:
                title = "投标中";
                break;
            case 1:
                title = "投资成功";
                break;
            default:
                break;
        }
        return title;
    }

    @Override
    public int getCount() {
        return 2;
    }

}
