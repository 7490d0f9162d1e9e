/*
 * Confirms the expiry picker: on click it reads the year and month kept as Integer tags on the two
 * text views, hands them to the ExpiryListener and closes the dialog.
 */
package com.zenbevio.secure.bankcard2;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ConfirmClickListener implements View.OnClickListener {

    private final ExpiryListener listener;

    private final TextView yearView;

    private final TextView monthView;

    private final PayDialog dialog;

    ConfirmClickListener(final ExpiryListener listener,
                         final TextView yearView,
                         final TextView monthView,
                         final PayDialog dialog) {
        this.listener = listener;
        this.yearView = yearView;
        this.monthView = monthView;
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // With no listener the click does nothing and the dialog stays open; the tags are written
        // by ExpiryDialog, so the values passed are the last ones shown.
        if (listener != null) {
            listener.onExpirySelected((Integer) yearView.getTag(), (Integer) monthView.getTag());
            dialog.dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
