/*
 * Handles BankUserBindDetailActivity's card-deletion request, using the loading dialog it is
 * given.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.util.CacheManager;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;

/**
 * The card was deleted: the card lists reload once (refresh_bindbankcard_list) and the details
 * close. A refusal is shown by the request layer and the card stays.
 */
class DeleteCardCallback extends ObjectCallback<BaseJsonModel> {

    private final BankUserBindDetailActivity activity;
    private final LoadingDialog loadingDialog;

    DeleteCardCallback(BankUserBindDetailActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(BaseJsonModel response) {
        loadingDialog.dismiss();
        // Sets the refresh_bindbankcard_list flag in CacheManager before finishing, so a card-list
        // screen that reads the flag can reload.
        CacheManager.getInstance().put("refresh_bindbankcard_list", true);
        activity.finish();
    }

    @Override
    public void onError(BaseJsonModel response) {
        // An error closes only the dialog; the details screen stays open.
        loadingDialog.dismiss();
    }
}
