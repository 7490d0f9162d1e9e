/*
 * Each start runs one short job and then ends: onStartCommand picks the notice, posts a toast to
 * the main thread and calls stopSelf. Nothing binds to the service, and START_NOT_STICKY keeps it
 * from being restarted without a new start.
 */
package com.fennoria.p2p.tnp2p.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.fennoria.p2p.tnp2p.model.TextJsonModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;

/**
 * Helper service of the app. ACTION_NETWORK_ERROR (the global config answered 503: the servers
 * are being switched over) shows the network cut-over notice of the texts json, or a plain
 * "try later" when there is none; then the service stops.
 */
public class AppHelperService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "ACTION_NETWORK_ERROR".equals(intent.getAction())) {
            TextJsonModel textJson = ConfigModelManager.getInstance().getTextJson();
            // A null text model, an empty NetworkCuts or the value "0" all give the fixed fallback
            // text; any other value is shown as it is.
            String notice = textJson == null || TextUtils.isEmpty(textJson.NetworkCuts) || "0".equals(textJson.NetworkCuts)
                    ? "服务器维护中, 请稍后再试" : textJson.NetworkCuts;
            // Posting to the main looper puts the toast on the UI thread, and onStartCommand
            // returns before the toast is shown.
            new Handler(Looper.getMainLooper()).post(() -> ToastHelper.getInstance().show(notice));
        }
        // Because startId is passed, the service stops only if no newer start has arrived in the
        // meantime.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
