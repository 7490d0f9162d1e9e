/*
 * Receives a redirect back from a bank app and closes straight away. What the redirect carried is
 * left in public static fields for other code to read. onCreate stores two extras and, only when
 * both are absent, also stores the intent's data URI. When the instance is reused, onNewIntent
 * stores the new intent's data URI and onResume re-reads the bankabc extra.
 */
package com.garlevel.mobilebank.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class PayReturnActivity extends Activity {

    public static String ccbParam;
    public static String bankabcParam;
    public static String returnUri;
    @NonNull
    private String tag = PayReturnActivity.class.getSimpleName();

    /**
     * Stores the intent's data string as the return URI.
     */
    private void storeReturnData(final Intent intent, final Activity activity) {
        returnUri = intent.getDataString();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ccbParam = getIntent().getStringExtra("CCBPARAM");
        bankabcParam = getIntent().getStringExtra("from_bankabc_param");
        // When either extra is present, returnUri keeps whatever value it held before.
        if (ccbParam == null && bankabcParam == null) {
            storeReturnData(getIntent(), this);
        }
        finish();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Replacing the intent lets the getIntent call in onResume read the extras of this new
        // redirect.
        setIntent(intent);
        storeReturnData(intent, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bankabcParam = getIntent().getStringExtra("from_bankabc_param");
        // onCreate does not run when the instance is reused, so finishing here still closes it.
        finish();
    }
}
