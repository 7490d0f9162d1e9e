/*
 * Shows a product's repayment schedule in a list that cannot be pulled to refresh. initData reads
 * the product id and an optional parcelled model from the launching intent. initListeners then
 * either builds the adapter straight from that model's repaymentPlans or, when the model or its
 * plans are missing, posts a planPayback request for the id. The request's callbacks go to
 * handleLoadSuccess or handleLoadFailure, and the loading view's button sends the same request
 * again.
 */
package com.fennoria.p2p.tnp2p.activity.product.transfer;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.adapter.transfer.RepaymentPlanAdapter;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fenlalia.libaray.util.StatusBarUtils;
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoModel;
import com.fennoria.p2p.tnp2p.model.transfer.PlanPaybackJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.transfer.RepaymentPlanVOsEntity;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

import java.util.List;

public class PlanPaybackActivity extends BaseSecondActivity {

    private PullToRefreshListView listView;
    private final String TAG = PlanPaybackActivity.class.getSimpleName();

    private TengxinbaoModel tengxinbaoModel;
    private long productId;
    private RepaymentPlanAdapter repaymentPlanAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_payback);
    }

    @Override public void onViewClick(View v) {
        super.onViewClick(v);
        // Only a click on the loading view's button is handled here; it repeats the request, so a
        // failed load can be retried from that view.
        if (v.getId() == getLoadingView().getBtnId()) {
            loadPlanPayback();
        }
    }

    @Override public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_plan_payback);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.bgColor_default));
        setTitleTextColor(Color.BLACK);
    }

    @Override protected void initViews() {
        super.initViews();
        listView = (PullToRefreshListView) findView(R.id.act_plan_payback_list);
    }

    @Override protected void initListeners() {
        super.initListeners();
        getEmptyView();
        // Pulling is disabled, so reloads come only from the loading view's button, and the
        // isRefreshing checks in the handlers just guard onRefreshComplete.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setBounceOnlyFromBottom(true);

        // When the intent already carries plans, they are shown without any request. productId is
        // used only on the other branch, where a missing extra leaves it at 0.
        if (tengxinbaoModel == null || tengxinbaoModel.repaymentPlans == null) {
            loadPlanPayback();
        } else {
            getContentView();
            repaymentPlanAdapter = new RepaymentPlanAdapter(this, tengxinbaoModel.repaymentPlans);
            listView.setAdapter(repaymentPlanAdapter);
        }
    }

    @Override protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Both extras have to be in place before initListeners chooses between the intent data and
        // a network load.
        productId = PlanPaybackActivity.this.getIntent().getLongExtra("INTENT_PRODUCT_ID", 0);
        tengxinbaoModel = PlanPaybackActivity.this.getIntent().getParcelableExtra("INTENT_DATA");
    }

    public void loadPlanPayback() {
        VolleyUtils.postRequest(TAG, PlanPaybackJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().planPayback(productId),
                new ObjectCallback<PlanPaybackJsonBodyModel>() {
                    @Override public void onError(PlanPaybackJsonBodyModel model) {
                        handleLoadFailure(model);
                    }

                    @Override public void onSuccess(PlanPaybackJsonBodyModel model) {
                        handleLoadSuccess(model);
                    }
                });
    }

    private void handleLoadSuccess(PlanPaybackJsonBodyModel model) {
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
        // A null or empty plan list shows the empty state and returns without replacing any
        // adapter that is already set.
        List<RepaymentPlanVOsEntity> repaymentPlans = model.body.repaymentPlanVOs;
        if (repaymentPlans == null || repaymentPlans.size() == 0) {
            getLoadingView().showEmpty(); return;
        }

        getContentView();
        repaymentPlanAdapter = new RepaymentPlanAdapter(this, model.body.repaymentPlanVOs);
        listView.setAdapter(repaymentPlanAdapter);
    }

    private void handleLoadFailure(PlanPaybackJsonBodyModel model) {
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
        // The error view replaces the screen only when nothing has been shown yet; if an adapter
        // exists from an earlier load, its rows stay in place.
        if (repaymentPlanAdapter == null) getErrorView();
    }
}
