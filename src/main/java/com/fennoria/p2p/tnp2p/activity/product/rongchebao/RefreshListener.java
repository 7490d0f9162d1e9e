/*
 * Swipe-refresh handler for the car-loan detail screen. Every pull, in either direction, asks the
 * activity's loader to fetch the same product again by the activity's productId.
 */
package com.fennoria.p2p.tnp2p.activity.product.rongchebao;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * Pulling the car-loan detail reloads it.
 */
class RefreshListener implements SwipyRefreshLayout.OnRefreshListener {

    private final RongchebaoProductActivity activity;

    RefreshListener(RongchebaoProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        activity.loader.loadAutoTool(activity.productId);
    }
}
