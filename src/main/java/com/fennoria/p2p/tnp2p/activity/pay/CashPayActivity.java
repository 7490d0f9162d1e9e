/*
 * Payment screen for the product whose detail is a TengxinbaoModel, fetched with the micro-credit
 * detail parameters. The whole reply body serves as the product model and is handed to PayActivity
 * before initPayModel. Prospective earnings are computed on this screen. The lifecycle overrides
 * report to the NBS tracing agent and otherwise defer to the base class.
 */
package com.fennoria.p2p.tnp2p.activity.pay;

import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

@NBSInstrumented
public class CashPayActivity extends PayActivity<TengxinbaoModel> implements TraceFieldInterface {

    @Override
    protected void openFindPaymentPassword(){
        // Adds nothing to the base behaviour; no views are hidden here.
        super.openFindPaymentPassword();
    }

    @Override
    protected boolean isNeedcomputeProspectiveEarnings() {
        // TXBPayActivity uses the same model and request but returns false; this screen asks the
        // base class to compute prospective earnings.
        return true;
    }
    @Override
    protected void getProductDetail() {
        // The tag is registered on the activity before the request carrying that tag is posted.
        addTag(getTagDetail());
        VolleyUtils.postRequest(getTagDetail(),TengxinbaoJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().buildMicroCreditDetailParams
                        (getProductId()),new ObjectCallback<TengxinbaoJsonBodyModel>() {
                    @Override
                    public void onSuccess(TengxinbaoJsonBodyModel response) {
                       handleSuccess(response);
                    }

                    @Override
                    public void onError(TengxinbaoJsonBodyModel object) {
                        handleError(object);
                    }

                    private void handleSuccess(TengxinbaoJsonBodyModel response) {
                        // The body itself is the product model, and no secondary type is set on
                        // it.
                        setProductModel(response.body);//将详情传递给PayActivity
                       initPayModel();
                    }

                    private void handleError(TengxinbaoJsonBodyModel object) {
                        // A failed request only ends the refresh; the model stays unset.
                        finishRefresh();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after the base onCreate has run.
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
