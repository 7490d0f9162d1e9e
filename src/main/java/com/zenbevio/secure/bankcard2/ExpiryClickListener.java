/*
 * Routes clicks on the four arrow buttons of the expiry picker to ExpiryDialog's step methods,
 * where the month arrows change monthView and the year arrows change yearView. One instance is
 * shared by all four buttons, so the clicked view's id picks the action, and a view with any other
 * id is ignored.
 */
package com.zenbevio.secure.bankcard2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zenbevio.secure.d.ViewIds;

@NBSInstrumented
class ExpiryClickListener implements View.OnClickListener {

    private final Context context;

    private final TextView monthView;

    private final TextView yearView;

    ExpiryClickListener(final Context context, final TextView monthView, final TextView yearView) {
        this.context = context;
        this.monthView = monthView;
        this.yearView = yearView;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        final int vId = v.getId();
        if (vId == ViewIds.monthNext) {
            ExpiryDialog.nextMonth(context, monthView);
        } else if (vId == ViewIds.monthPrev) {
            ExpiryDialog.previousMonth(context, monthView);
        } else if (vId == ViewIds.yearNext) {
            ExpiryDialog.nextYear(context, yearView);
        } else if (vId == ViewIds.yearPrev) {
            ExpiryDialog.previousYear(context, yearView);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
