/*
 * Reacts to tab changes on MainActivity's TabHost. It reads the new index from the tag, fades the
 * icons, records currentTab and swaps the fragments.
 */
package com.fennoria.p2p.tnp2p.activity.main;

import android.widget.TabHost;

/**
 * Tab tags are the tab indexes as strings (see MainActivity.setupTabs). A change fades the old
 * tab's selected icon out and the new one in, then swaps the page fragments.
 */
class TabChangeListener implements TabHost.OnTabChangeListener {

    private final MainActivity activity;

    TabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        // A tag that is not a number throws NumberFormatException here.
        int newTab = Integer.parseInt(tabId);
        int oldTab = activity.currentTab;
        activity.animateTabIcon(oldTab, 0.0f);
        activity.animateTabIcon(newTab, 1.0f);
        // currentTab is updated before switchFragment, which still receives the old index as its
        // second argument.
        activity.currentTab = newTab;
        activity.switchFragment(newTab, oldTab);
    }
}
