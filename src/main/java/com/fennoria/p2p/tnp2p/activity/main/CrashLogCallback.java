/*
 * Handles the answer to a crash log upload by deleting the log stored under the
 * ACTION_SAVEDATA_CRASH preference key.
 */
package com.fennoria.p2p.tnp2p.activity.main;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fennoria.p2p.tnp2p.model.enterprise.EnterpriseJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.PreferenceHelper;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * Once the saved crash log has been uploaded it is removed, so it is sent only once. A failed
 * upload keeps it for the next start.
 */
class CrashLogCallback extends ObjectCallback<EnterpriseJsonBodyModel> {

    private final MainActivity activity;

    CrashLogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(@NonNull EnterpriseJsonBodyModel response) {
        // Any answer routed to onSuccess counts as delivered. The key removed here must match the
        // key the crash log is saved under, or the log would be uploaded again on every start.
        PreferenceHelper.getInstance(activity.getApplicationContext()).remove("ACTION_SAVEDATA_CRASH");
    }

    @Override
    public void onError(@Nullable EnterpriseJsonBodyModel response) {
    }
}
