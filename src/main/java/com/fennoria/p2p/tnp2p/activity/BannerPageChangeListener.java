/*
 * Reacts to the banner pager's page changes by repainting the indicator views kept on
 * InviteFriendsActivity; only the selected page matters, so both scroll callbacks are empty.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.support.v4.view.ViewPager;

import com.fennoria.p2p.tnp2p.R;

/**
 * Moves the highlighted dot under the invite banner to the page shown.
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

    private final InviteFriendsActivity activity;

    BannerPageChangeListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.indicatorViews == null || activity.indicatorViews.isEmpty()) {
            return;
        }
        // Wraps the page position onto the number of dots, so a position past the last dot still
        // marks one: with 3 dots, position 7 marks dot 1.
        int selected = position % activity.indicatorViews.size();
        for (int i = 0; i < activity.indicatorViews.size(); i++) {
            activity.indicatorViews.get(i).setBackgroundResource(i == selected
                    ? R.drawable.shape_oval_indicator_hover : R.drawable.shape_oval_indicator);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
