/*
 * Forwards each click on the view it is set on to the guide image fragment's banner handler,
 * passing the clicked view along unchanged.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.view.View;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class GuideImageClickListener implements View.OnClickListener {

    private final GuideImageFragment fragment;

    GuideImageClickListener(GuideImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        fragment.onBannerClick(v);
    }

}
