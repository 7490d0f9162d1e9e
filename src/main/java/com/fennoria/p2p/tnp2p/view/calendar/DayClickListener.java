/*
 * Forwards a click on a calendar day view to the month listener's onDayClick, passing the clicked
 * view together with the day item captured when the listener was built.
 */
package com.fennoria.p2p.tnp2p.view.calendar;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class DayClickListener implements View.OnClickListener {
    private final DelayCalendarView.DayItem day;
    private final DelayCalendarView.MonthListener handler;

    DayClickListener(DelayCalendarView.MonthListener handler, DelayCalendarView.DayItem day) {
        this.handler = handler;
        this.day = day;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The two tracing hooks bracket the handler: the enter hook and the agent notification run
        // before onDayClick, and the exit hook runs only after it returns.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        this.handler.onDayClick(v, this.day);
        NBSEventTraceEngine.onClickEventExit();
    }
}
