/*
 * Decides the dot on tab 1 from the latest enterprise product answer. The product's loanId is
 * looked up among the locally stored EnterpriseCacheModel rows, and the badge view passed in is
 * shown or hidden.
 */
package com.fennoria.p2p.tnp2p.activity.main;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.fennoria.p2p.tnp2p.model.enterprise.EnterpriseCacheModel;
import com.fennoria.p2p.tnp2p.model.enterprise.EnterpriseJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * Shows the dot on tab 1 while the latest enterprise product has not been read. Read products are
 * kept as EnterpriseCacheModel rows; opening tab 1 marks them and hides the dot.
 */
class EnterpriseBadgeCallback extends ObjectCallback<EnterpriseJsonBodyModel> {

    private final MainActivity activity;
    private final TextView badge;

    EnterpriseBadgeCallback(MainActivity activity, TextView badge) {
        this.activity = activity;
        this.badge = badge;
    }

    @Override
    public void onSuccess(@NonNull EnterpriseJsonBodyModel response) {
        // With no body, or once the screen is finishing, the badge stays as it was.
        if (response.body == null || activity.isFinishing()) {
            return;
        }
        // Rows are keyed by the myId column, which holds the loanId.
        EnterpriseCacheModel cache = new Select().from(EnterpriseCacheModel.class)
                .where("myId = ?", response.body.loanId)
                .executeSingle();
        // A product with no stored row counts as unread, so a new loanId always shows the dot; a
        // stored row with isReaded false shows it too.
        boolean read = cache != null && cache.isReaded;
        badge.setVisibility(read ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onError(@Nullable EnterpriseJsonBodyModel response) {
    }
}
