package com.fennoria.p2p.tnp2p.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.model.microcredit.MicroCreditProductModel;

/**
 * 点击购买时的点击事件
 */
@NBSInstrumented
final class ProductBuyClickListener implements View.OnClickListener {

    /**
     * Keeps the adapter, product and holder from the bind in which this listener was created.
     */
    private final MicroCreditProductAdapter adapter;
    private final MicroCreditProductModel product;
    private final MicroCreditProductAdapter.ProductViewHolder holder;

    ProductBuyClickListener(MicroCreditProductAdapter adapter, MicroCreditProductModel product, MicroCreditProductAdapter.ProductViewHolder holder) {
        this.adapter = adapter;
        this.product = product;
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The enter and exit trace calls wrap the handler. If the handler throws, exit is skipped.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        adapter.onBuyClicked(product, holder, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
