/*
 * Click listener set on each row of ShengXiBaoTransferAdapter. It keeps the parent list view and
 * the row's model from bind time and, on a tap, passes them to
 * ShengXiBaoTransferAdapter.openDetail to open that model's detail screen. NBSEventTraceEngine
 * enter and exit calls and the VdsAgent hook wrap the call.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.model.ShengXiBaoListDetailModel;

@NBSInstrumented
final class TransferClickListener implements View.OnClickListener {
        private final ViewGroup group;
        private final ShengXiBaoListDetailModel model;

        TransferClickListener(ViewGroup group, ShengXiBaoListDetailModel model) {
            this.group = group;
            this.model = model;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            ShengXiBaoTransferAdapter.openDetail(group, model, v);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
