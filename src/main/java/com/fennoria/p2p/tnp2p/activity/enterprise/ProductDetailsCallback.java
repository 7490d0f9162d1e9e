/*
 * Handles the enterprise detail response. Both outcomes close the loading dialog and the
 * pull-to-refresh spinner. A body replaces enterpriseModel, redraws the screen and then requests
 * the CMS blocks; an error shows the server's message.
 */
package com.fennoria.p2p.tnp2p.activity.enterprise;

import com.fennoria.p2p.tnp2p.model.enterprise.EnterpriseJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * The enterprise detail: shown, then its CMS blocks are loaded; a refused load shows the server's message.
 */
final class ProductDetailsCallback extends ObjectCallback<EnterpriseJsonBodyModel> {
    private final EnterpriseDetailsActivity activity;

    ProductDetailsCallback(EnterpriseDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EnterpriseJsonBodyModel response) {
        activity.loadingDialog.dismiss();
        activity.refreshLayout.setRefreshing(false);
        // An answer without a body leaves the old model and views in place and skips the CMS load.
        if (response.body == null) {
            return;
        }
        activity.enterpriseModel = response.body;
        activity.refreshViews();
        // This runs after the model is stored and the views are redrawn, so the CMS load starts
        // with the new detail already in place.
        activity.loadCmsConfig();
    }

    @Override
    public void onError(EnterpriseJsonBodyModel response) {
        activity.loadingDialog.dismiss();
        activity.refreshLayout.setRefreshing(false);
        // A null response only stops the dialog and the spinner, with no message.
        if (response != null) {
            activity.showMessage(response.msg);
        }
    }
}
