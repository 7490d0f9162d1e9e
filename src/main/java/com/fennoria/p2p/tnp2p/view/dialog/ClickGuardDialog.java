/*
 * A dialog base class whose own onClick drops taps that come within one second of the last
 * accepted tap and passes the rest to onDebouncedClick for subclasses to override. Each
 * constructor runs setup, which requests a window feature and applies the cancel settings.
 */
package com.fennoria.p2p.tnp2p.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AppCompatDialog;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ClickGuardDialog extends AppCompatDialog implements View.OnClickListener {
    private long lastClickTime = 0L;

    public ClickGuardDialog(Context context) {
        super(context);
        setup(true, null);
    }

    protected ClickGuardDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context);
        setup(cancelable, cancelListener);
    }

    public ClickGuardDialog(Context context, int theme) {
        super(context, theme);
        setup(true, null);
    }


    /**
     * Runs from the constructors, before any subclass can call setContentView, because window
     * features must be requested before content is set.
     */
    private void setup(boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // 设置Window属性
        getDelegate().requestWindowFeature(1);

        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Timing is measured from the last accepted tap, so a stream of quick taps gets through
        // only about once per second.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        onDebouncedClick(v);
    }

    /**
     * Subclasses override this to handle clicks; onClick is final, so the debounce cannot be
     * skipped.
     */
    public void onDebouncedClick(View v) {

    }
}
