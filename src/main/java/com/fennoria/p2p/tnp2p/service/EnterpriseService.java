/*
 * Each start sends one product.enterprise.list request. A successful answer with a body first
 * saves the read mark for body.loanId through ActiveAndroid and only then broadcasts, so a
 * receiver that reads the table finds the saved row. Both outcomes end with stopSelf(startId),
 * which stops the service only when no later start is still waiting for its own answer.
 * START_NOT_STICKY keeps the system from restarting a killed instance on its own.
 */
package com.fennoria.p2p.tnp2p.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.activeandroid.query.Select;
import com.fennoria.p2p.tnp2p.model.enterprise.EnterpriseCacheModel;
import com.fennoria.p2p.tnp2p.model.enterprise.EnterpriseJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * Started when the product tab is shown: marks the latest enterprise product as read in the
 * EnterpriseCacheModel table, then sends the local broadcast "ACTION_ENTERPRISE_CACHE" so the main
 * screen hides the tab's dot. Each start stops itself once its request has answered.
 */
public class EnterpriseService extends Service {

    /**
     * The class's simple name, passed to HttpUtils as the request tag.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Every call is another start with its own startId, and each one sends its own request.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, EnterpriseService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The router URL gets no path: service and version travel inside the params from
        // enterpriseParams.
        HttpUtils.request(TAG, EnterpriseJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().enterpriseParams(), new ObjectCallback<EnterpriseJsonBodyModel>() {
                    @Override
                    public void onSuccess(@NonNull EnterpriseJsonBodyModel response) {
                        // A success without a body still stops the service, but it neither writes
                        // a row nor broadcasts.
                        if (response.body != null) {
                            markRead(response.body.loanId);
                            LocalBroadcastManager.getInstance(getApplicationContext())
                                    .sendBroadcast(new Intent("ACTION_ENTERPRISE_CACHE"));
                        }
                        stopSelf(startId);
                    }

                    @Override
                    public void onError(@Nullable EnterpriseJsonBodyModel response) {
                        // A failed request stops this start in the same way, so the service never
                        // stays running after an answer.
                        stopSelf(startId);
                    }
                });
        return START_NOT_STICKY;
    }

    private void markRead(long loanId) {
        // The row is looked up by its myId column; executeSingle gives null when no row matches.
        EnterpriseCacheModel cache = new Select().from(EnterpriseCacheModel.class)
                .where("myId = ?", loanId)
                .executeSingle();
        if (cache == null) {
            // On a miss, a new row is made with its id set to the loan id before the common fields
            // are set below.
            cache = new EnterpriseCacheModel();
            cache.id = loanId;
        }
        cache.isReaded = true;
        // Epoch milliseconds as decimal text, overwritten every time the product is marked.
        cache.addTime = String.valueOf(System.currentTimeMillis());
        // Runs synchronously on the calling thread, before the broadcast that follows in
        // onSuccess.
        cache.save();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service only works through starts; nothing can bind to it.
        return null;
    }
}
