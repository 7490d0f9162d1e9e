/*
 * Scroll listener for FeedBackActivity's list that only updates autoScroll.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.widget.AbsListView;

/**
 * Keeps the list following new replies only while the user is at its end.
 */
class FeedBackScrollListener implements AbsListView.OnScrollListener {

    private final FeedBackActivity activity;

    FeedBackScrollListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is true when the last item is visible. First item 10 with 5 visible gives true for
        // a total of 15 and false for 16; an empty list gives true.
        activity.autoScroll = firstVisibleItem + visibleItemCount >= totalItemCount;
    }
}
