/*
 * Shows a product's repayment plan in a list. If the TengxinbaoModel passed in the "INTENT_DATA"
 * extra already carries repaymentPlans, they are shown at once. Otherwise loadPlan requests them
 * using the "INTENT_PRODUCT_ID" extra and hands the reply to a PlanPaybackCallback. showPlans and
 * showLoadError turn a PlanPaybackJsonBodyModel result into either the list or an empty or error
 * prompt.
 */
package com.fennoria.p2p.tnp2p.activity.transfer;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.adapter.repayment.RepaymentPlanAdapter;
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoModel;
import com.fennoria.p2p.tnp2p.model.transfer.PlanPaybackJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.ApiHelper;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.view.PromptView;

public class PlanPaybackActivity extends BaseSecondActivity{
    private PromptView promptView;
    private PullToRefreshListView listView;
    private RepaymentPlanAdapter adapter;

    /**
     * Defaults to 0 when the intent has no "INTENT_PRODUCT_ID" extra. It is read only to build the
     * request parameters in loadPlan.
     */
    private  long productId;

    /**
     * Simple class name, passed to HttpUtils.request as the request tag.
     */
    private final String tag = this.getClass().getSimpleName();

    private TengxinbaoModel product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_payback);
    }

    @Override
    public void applyStatusBarTint() {
        // Sets the screen title from the common_plan_payback string resource.
        setTitle(R.string.common_plan_payback);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        productId = getIntent().getLongExtra("INTENT_PRODUCT_ID", 0L);
        product = (TengxinbaoModel) getIntent().getParcelableExtra("INTENT_DATA");
    }

    @Override
    protected void initViews() {
        super.initViews();
        promptView = (PromptView) findView(R.id.prompt);
       listView = (PullToRefreshListView) findView(R.id.act_plan_payback_list);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // The loading prompt comes first. When plans were passed in, the first branch below
        // replaces it at once with the content.
        showLoading();
        promptView.setOnPromptClickListener(new PromptClickListener(this));
        // Refresh by pulling is turned off. The data comes from the passed product or from
        // loadPlan.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);


        listView.setBounceOnlyFromBottom(true);
        // use the plans passed in if present, otherwise fetch them
        if (product!=null && product.repaymentPlans != null) {
            promptView.showContent();
            adapter = new RepaymentPlanAdapter(this, product.repaymentPlans);
            listView.setAdapter(adapter);
        }
        else {
            loadPlan();
        }
    }

    private void showLoading() {
        promptView.showLoading();
    }

    public void loadPlan() {
        HttpUtils.request(tag,
                PlanPaybackJsonBodyModel.class,
                ApiHelper.planPaybackUrl(""),
                ApiHelper.getInstance().planPaybackParams(productId),
                new PlanPaybackCallback(this)
        );
    }

    private void showLoadError(PlanPaybackJsonBodyModel data) {
        if (listView.d()) {
            listView.f();
        }
        // The error prompt with its retry text appears only while no adapter exists. Once plans
        // have been shown, a later failure leaves the old list on screen.
        if (adapter == null) {
            promptView.showError(true);
            promptView.setErrorText("再次刷新");
        }
    }

    private void showPlans(PlanPaybackJsonBodyModel data) {
        if (listView.d()) {
            listView.f();
        }

        // A null or empty plan list shows the empty prompt and returns before any adapter is made,
        // so a later failure still shows the error prompt. data.body itself must not be null here.
        if (data.body.repaymentPlanVOs == null || data.body.repaymentPlanVOs.size() == 0) {
            promptView.showEmpty();
            return;
        }

        promptView.showContent();
        // Each successful load builds a new adapter that replaces any earlier one on the list.
        adapter = new RepaymentPlanAdapter(this, data.body.repaymentPlanVOs);
        listView.setAdapter(adapter);

    }
}
