/*
 * Sets up the shared pay screen for a transfer item. It hides a label in the agreement area,
 * switches the option off, and loads the transfer detail by product id before the payment model is
 * built. On success it fills in the title and remaining amount, rewrites the types, stores the
 * model and then calls initPayModel. On failure it only stops the refresh. The lifecycle overrides
 * report each step to the tracing library around the superclass call.
 */
package com.fennoria.p2p.tnp2p.activity.pay;

import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.transfer.TengxinbaoTransferJsonbodyModel;
import com.fennoria.p2p.tnp2p.model.transfer.TransferDetailsModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * 转让
 */
@NBSInstrumented
public class TransferPayActivity extends PayActivity<TransferDetailsModel> implements TraceFieldInterface {

    @Override
    protected void initXieYi() {
        // INVISIBLE keeps the label's space in the layout, unlike GONE, so the agreement row does
        // not reflow; it is set before the superclass initializes the agreement views.
        getTvQuantou().setVisibility(View.INVISIBLE);
        super.initXieYi();
    }

    @Override
    protected boolean isOptionEnabled() {
        return false;
    }

    @Override
    protected void getProductDetail() {
        // The same tag is registered with the activity and passed to the request, so both refer to
        // this one detail call.
        addTag(getTagDetail());
        VolleyUtils.postRequest(getTagDetail(), TengxinbaoTransferJsonbodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().buildTransferDetailParams(getProductId()), new ObjectCallback() {
            @Override
            public void onError(Object o) {
                handleError((TengxinbaoTransferJsonbodyModel) o);
            }

            @Override
            public void onSuccess(Object o) {
                handleSuccess((TengxinbaoTransferJsonbodyModel) o);
            }

            public void handleSuccess(TengxinbaoTransferJsonbodyModel jsonModel) {
                setTitle("投资" + jsonModel.body.transferDetail.getProductName());
                TransferDetailsModel model = jsonModel.body.transferDetail;
                // A transfer is bought at its transfer price, so the investable amount is taken
                // from that price; e.g. a transferPrice of 5000 is what tvRemain shows, formatted.
                model.remainAmount = model.transferPrice;
                // HOUSE_REQUEST is kept as it is, and every other type becomes TRANSFER_REQUEST;
                // the secondary type is TRANSFER_REQUEST in both cases.
                model.type = model.type.equals("HOUSE_REQUEST") ? model.type : "TRANSFER_REQUEST";
                model.setSencodaryType("TRANSFER_REQUEST");
                tvRemain.setText("当前项目可投" + AppFormatUtils.formatNumber(model.remainAmount) + "元");
                // The adjusted model is stored before initPayModel runs, so the pay setup sees the
                // rewritten remainAmount and types.
                setProductModel(model);
                initPayModel();
            }

            public void handleError(TengxinbaoTransferJsonbodyModel errModel) {
                // On error no title, model or pay setup is applied; only the refresh state ends.
                finishRefresh();
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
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
