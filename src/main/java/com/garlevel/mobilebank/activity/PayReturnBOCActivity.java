/*
 * Captures the data URI of a redirect back from a bank app into the static returnUri and then
 * closes. The URI is captured on the first start and again whenever a new intent reaches a reused
 * instance. Each capture overwrites the earlier value, and the value becomes null when the intent
 * has no data.
 */
package com.garlevel.mobilebank.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class PayReturnBOCActivity extends Activity {

    public static String returnUri;
    @NonNull
    private String tag = PayReturnBOCActivity.class.getSimpleName();

    /**
     * Stores the intent's data string as the return URI.
     */
    private void storeReturnData(final Intent intent, final Activity activity) {
        String data = intent.getDataString();
        returnUri = data;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        returnUri = getIntent().getDataString();
        finish();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Makes later getIntent calls return this newer redirect rather than the original one.
        setIntent(intent);
        storeReturnData(intent, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A reused instance gets onNewIntent and then onResume without onCreate, so this finish is
        // what closes it.
        finish();
    }
}
