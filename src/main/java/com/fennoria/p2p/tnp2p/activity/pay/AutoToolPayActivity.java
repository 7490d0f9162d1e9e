/*
 * Payment screen for the auto-tool product, built on PayActivity. It fetches the product detail
 * under the detail tag, adjusts it, and hands it to the base class before initPayModel builds the
 * payment state. Prospective earnings are not computed, and opening the find-password view swaps
 * the quantou text for the auto-tool layout. The lifecycle overrides only report events to the NBS
 * tracing agent around the base calls.
 */
package com.fennoria.p2p.tnp2p.activity.pay;

import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.fennoria.p2p.tnp2p.model.product.AutoToolModel;
import com.fennoria.p2p.tnp2p.model.product.intelligent.AutoToolJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

@NBSInstrumented
public class AutoToolPayActivity extends PayActivity<AutoToolModel> implements TraceFieldInterface {

    @Override
    protected void openFindPaymentPassword() {
        // Visibility is set before the base method runs.
        getTvQuantou().setVisibility(android.view.View.GONE);
        getLlAutotool().setVisibility(android.view.View.VISIBLE);
        super.openFindPaymentPassword();
    }

    @Override
    protected boolean isNeedcomputeProspectiveEarnings() {
        return false;
    }

    @Override
    protected void getProductDetail() {
        // The tag is registered on the activity before the request carrying the same tag is
        // posted.
        addTag(getTagDetail());
        VolleyUtils.postRequest(getTagDetail(), AutoToolJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().buildAutoToolsDetailParams
                        (getProductId()), new ObjectCallback<AutoToolJsonBodyModel>() {
                    @Override
                    public void onSuccess(AutoToolJsonBodyModel response) {
                        handleSuccess(response);
                    }

                    @Override
                    public void onError(AutoToolJsonBodyModel object) {
                        handleError(object);
                    }

                    private void handleSuccess(AutoToolJsonBodyModel response) {
                        // Marks the detail with the AUTO_TOOLS_REQUEST secondary type before it
                        // reaches the base class.
                        response.body.autoToolDetail.setSencodaryType("AUTO_TOOLS_REQUEST");
                        // The rate is taken from minRate, so a detail with minRate 6.5 is treated
                        // as rate 6.5.
                        response.body.autoToolDetail.rate = response.body.autoToolDetail.minRate;
                        setProductModel(response.body.autoToolDetail);//将详情传递给PayActivity
                        // Must come after setProductModel so the payment model is built from this
                        // detail.
                        initPayModel();
                    }

                    private void handleError(AutoToolJsonBodyModel object) {
                        // On failure no model is set; only the refresh is finished.
                        finishRefresh();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after the base onCreate has run, while the other hooks report before
        // delegating.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
