/*
 * Payment screen for the car-loan product. It requests the detail with the car-loan parameters,
 * marks carLoanDetailVO with CAR_LOAN_REQUEST, and hands it to PayActivity before initPayModel. On
 * failure it stops any running refresh and then calls getNetErrorView instead of finishRefresh.
 * Prospective earnings are off, and the lifecycle overrides only add NBS tracing calls.
 */
package com.fennoria.p2p.tnp2p.activity.pay;

import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.fennoria.p2p.tnp2p.model.product.rongchebao.RongchebaoJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.product.rongchebao.RongchebaoModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

@NBSInstrumented
public class RCBPayActivity extends PayActivity<RongchebaoModel> implements TraceFieldInterface {

    @Override
    protected void openFindPaymentPassword() {
        // GONE removes the quantou text from the layout entirely, and this happens before the base
        // method opens the view.
        getTvQuantou().setVisibility(android.view.View.GONE);
        super.openFindPaymentPassword();
    }

    @Override
    protected boolean isNeedcomputeProspectiveEarnings() {
        return false;
    }
    @Override
    protected void getProductDetail() {
        // The tag is registered on the activity before the request with that tag is posted.
        addTag(getTagDetail());
        VolleyUtils.postRequest(getTagDetail(), RongchebaoJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().buildCarLoanDetailParams
                        (getProductId()),new ObjectCallback<RongchebaoJsonBodyModel>() {
                    @Override
                    public void onSuccess(RongchebaoJsonBodyModel response) {
                        handleSuccess(response);
                    }

                    @Override
                    public void onError(RongchebaoJsonBodyModel object) {
                        handleError(object);
                    }

                    private void handleSuccess(RongchebaoJsonBodyModel response) {
                        // Sets the CAR_LOAN_REQUEST secondary type on the detail object before it
                        // is passed on.
                        response.body.carLoanDetailVO.setSencodaryType("CAR_LOAN_REQUEST");
                        setProductModel(response.body.carLoanDetailVO);//将详情传递给PayActivity
                        // Must follow setProductModel so the payment model uses this detail.
                        initPayModel();
                    }

                    private void handleError(RongchebaoJsonBodyModel object) {
                        // Checked first so that setRefreshing(false) is called only while a
                        // refresh is showing.
                        if (getRefreshLayout().isRefreshing()) {
                            getRefreshLayout().setRefreshing(false);
                        }
                        getNetErrorView();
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
