/*
 * Takes the unread-count answer, saves its body in the NoReadModelManager singleton, then redraws
 * the tab badges from the same body.
 */
package com.fennoria.p2p.tnp2p.activity.main;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fennoria.p2p.tnp2p.model.NoReadJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.manager.NoReadModelManager;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * Stores the fresh unread counts and redraws the tab badges. On an error the cached counts that
 * are already shown stay.
 */
class NoReadCallback extends ObjectCallback<NoReadJsonBodyModel> {

    private final MainActivity activity;

    NoReadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(@NonNull NoReadJsonBodyModel response) {
        // With no body, or once the screen is finishing, neither the stored counts nor the badges
        // change.
        if (response.body == null || activity.isFinishing()) {
            return;
        }
        // The counts are stored before updateBadges, so anything that reads the manager during the
        // redraw sees the new counts.
        NoReadModelManager.getInstance().setNoReadModel(response.body);
        activity.updateBadges(response.body);
    }

    @Override
    public void onError(@Nullable NoReadJsonBodyModel response) {
    }
}
