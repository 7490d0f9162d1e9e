/*
 * Pull handler for the detail's SwipyRefreshLayout: every pull calls loadProductDetails.
 */
package com.fennoria.p2p.tnp2p.activity.enterprise;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * Pulling the enterprise detail reloads it.
 */
final class RefreshListener implements SwipyRefreshLayout.OnRefreshListener {
    private final EnterpriseDetailsActivity activity;

    RefreshListener(EnterpriseDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The direction is ignored, so pulling from either end reloads the same detail.
        activity.loadProductDetails();
    }
}
