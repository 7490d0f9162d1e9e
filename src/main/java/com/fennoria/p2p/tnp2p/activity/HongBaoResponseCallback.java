/*
 * Handles HongBaoActivity's red-packet requests. It ends any pull refresh first, then uses
 * pageIndex to choose between rebuilding the adapter and extending it.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.adapter.HongbaoAdapter;
import com.fennoria.p2p.tnp2p.model.HongBaoJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.HongbaoModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the red-packet summary and list: the first page replaces the rows, later pages are
 * appended. A failure shows the error prompt only while nothing is on screen.
 */
class HongBaoResponseCallback extends ObjectCallback<HongBaoJsonBodyModel> {

    private final HongBaoActivity activity;

    HongBaoResponseCallback(HongBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HongBaoJsonBodyModel response) {
        if (activity.listView.isRefreshing()) {
            activity.listView.onRefreshComplete();
        }
        activity.showSummary(response.body);
        List<HongbaoModel> list = response.body == null ? null : response.body.redPackageList;
        // A new adapter is made for page 0 or when none exists yet; a null list becomes an empty
        // one, so the adapter always has a list to count.
        if (activity.adapter == null || activity.pageIndex == 0) {
            activity.adapter = new HongbaoAdapter(activity, list == null ? new ArrayList<HongbaoModel>() : list);
            activity.listView.setAdapter(activity.adapter);
        } else if (list != null) {
            activity.adapter.items.addAll(list);
            activity.adapter.notifyDataSetChanged();
        }
        // The empty prompt needs both zero rows and hasData false; in every other case the content
        // shows.
        if (activity.adapter.getCount() == 0 && !activity.hasData) {
            activity.promptView.showEmpty();
        } else {
            activity.promptView.showSuccess();
        }
    }

    @Override
    public void onError(HongBaoJsonBodyModel response) {
        if (activity.listView.isRefreshing()) {
            activity.listView.onRefreshComplete();
        }
        // Undoes the pull-up's page increment, so the next pull asks for the failed page again.
        // For example, if page 2 fails, pageIndex goes back to 1 and the next pull-up asks for 2.
        if (activity.pageIndex > 0) {
            activity.pageIndex--;
        }
        if (activity.adapter == null) {
            activity.promptView.showError();
        }
    }
}
