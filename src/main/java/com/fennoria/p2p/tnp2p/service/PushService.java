/*
 * confirmPush packs batchNo and pushChannel into intent extras and starts the service.
 * IntentService passes each intent to onHandleIntent one at a time on a single worker thread and
 * stops itself once its queue is empty. Confirmations started in quick succession are therefore
 * recorded in the order they were started, and never at the same time.
 */
package com.fennoria.p2p.tnp2p.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fennoria.p2p.tnp2p.model.manager.PushManager;

/**
 * Confirms a push once PushManager has decided to show it: records its batchNo (with the channel
 * it came through) in the PushCache table, so a repeat of the same batchNo is not shown again.
 * The write runs on the service's worker thread.
 */
public class PushService extends IntentService {

    private static final String EXTRA_BATCH_NO = "extra_batch_no";
    private static final String EXTRA_PUSH_CHANNEL = "extra_push_channel";

    public PushService() {
        // The name given here becomes the name of the worker thread.
        super("PushService");
    }

    /**
     * The extras are read back under the same two keys in onHandleIntent, so the keys must stay in
     * step.
     */
    public static void confirmPush(Context context, String batchNo, String pushChannel) {
        Intent intent = new Intent(context, PushService.class);
        intent.putExtra(EXTRA_BATCH_NO, batchNo);
        intent.putExtra(EXTRA_PUSH_CHANNEL, pushChannel);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // An extra that is missing reads back as null and is passed to addPushed as null.
        PushManager.getInstance().addPushed(intent.getStringExtra(EXTRA_BATCH_NO),
                intent.getStringExtra(EXTRA_PUSH_CHANNEL));
    }
}
