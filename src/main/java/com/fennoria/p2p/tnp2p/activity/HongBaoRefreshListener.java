/*
 * Pull listener for HongBaoActivity's list; both directions only set pageIndex and call
 * loadHongBao.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling down reloads the red packets from the first page; pulling up asks for the next page.
 */
class HongBaoRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final HongBaoActivity activity;

    HongBaoRefreshListener(HongBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageIndex = 0;
        activity.loadHongBao();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageIndex is raised before the request. HongBaoResponseCallback lowers it again if that
        // page fails, so the next pull asks for the same page.
        activity.pageIndex++;
        activity.loadHongBao();
    }
}
