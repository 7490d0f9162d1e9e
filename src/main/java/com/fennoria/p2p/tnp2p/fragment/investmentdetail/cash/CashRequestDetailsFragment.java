/*
 * Shows the details of one cash-plan investment request. loadDetails posts the request-detail
 * parameters for investmentId, stores the reply in detailsData and binds its
 * investmentRequestShowResult to plain views, moving from loading to content or error. The layout
 * is inflated without data binding and no state is saved, so every re-creation waits for a new
 * reply. initData reads the arguments written by newInstance and starts the share-label request;
 * onViewClick logs analytics and then opens the repayment list, web pages or the share popup,
 * using productId, investmentId and planTitle from the last binding.
 */
package com.fennoria.p2p.tnp2p.fragment.investmentdetail.cash;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.util.StringUtils;
import com.pelvania.analysislibrary.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.ReturnMoneyDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.InvestmentRequestShowResultJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.InvestmentRequestShowResultModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.GsonFactory;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.SharePaySuccessPopup;

import rx.functions.Action1;

@NBSInstrumented
public class CashRequestDetailsFragment extends BaseFragment {
    /**
     * Set in initData; loadDetails builds its parameters with it, so initData must run first.
     */
    private ApiRequestBuilder sessionManager;

    private TextView nameView, statusView, amountView, expectedBenefitView, investedAtView, benefitView;
    private View infoLayout, progressLink, planDetailsLayout;

    /**
     * Read from the id argument, 0 when absent; used in the details request and the detail page
     * URL.
     */
    private long investmentId;

    /**
     * The keys id and key must match the ones initData reads.
     */
    public static CashRequestDetailsFragment newInstance(long investmentId, String planType) {
        CashRequestDetailsFragment fragment = new CashRequestDetailsFragment();
        Bundle args = new Bundle();

        args.putLong("id", investmentId);
        args.putString("key", planType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Plain inflation; views are looked up later in initViews.
        return inflater.inflate(R.layout.fragment_investment_details_cash_request, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Every activity creation starts a new request, and nothing from an earlier instance is
        // restored.
        loadDetails();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        this.investmentId = getArguments().getLong("id", 0);
        planType = getArguments().getString("key", "");

        sessionManager = ApiRequestBuilder.getInstance();

        // The callback writes to shareButton, which initViews must have set by the time the reply
        // arrives.
        loadQuestionHtml();

    }

    private SharePaySuccessPopup sharePopup;
    /**
     * Set only when a reply carries a non-empty token; passed to the share popup.
     */
    private String investmentToken;

    @Override
    protected void initViews() {
        nameView = (TextView) findViewById2(R.id.header_investment_details_name);
        statusView = (TextView) findViewById2(R.id.header_investment_details_status);
        progressLink = findViewById2(R.id.header_investment_details_status2);

        amountView = (TextView) findViewById2(R.id.header_investment_details_amount);
        investedAtView = (TextView) findViewById2(R.id.header_investment_details_investment_at);

        expectedBenefitView = (TextView) findViewById2(R.id.header_investment_details_expected_benefit);

        benefitView = (TextView) findViewById2(R.id.header_investment_details_benefit);

        planDetailsLayout = findViewById2(R.id.fra_investment_details_plan_details);
        infoLayout = findViewById2(R.id.fra_investment_details_tengxinbao_info);

        shareLayout = findViewById2(R.id.ll_investment_details_share);
        shareButton = (Button) findViewById2(R.id.fra_investment_details_share);
    }

    /**
     * Stores productId for the web links and fills the header from one request show result.
     */
    private void bindShowResult(InvestmentRequestShowResultModel model) {
        productId = model.productId;
        nameView.setText(model.title);
        statusView.setText(model.getStatusChineseName());
        // Tints the background drawable with the status colour through SRC_ATOP; the view must
        // have a background.
        statusView.getBackground().setColorFilter(model.getStatusTextColor(), PorterDuff.Mode.SRC_ATOP);

        amountView.setText(AppFormatUtils.formatNumber(model.investmentAmount));
        // expectedBenefit is shown in investedAtView, and investmentAt, when present, in
        // expectedBenefitView, which is hidden when investmentAt is empty.
        investedAtView.setText(AppFormatUtils.formatNumber(model.expectedBenefit));

        if (!TextUtils.isEmpty(model.investmentAt)) {
            expectedBenefitView.setVisibility(View.VISIBLE);
            expectedBenefitView.setText(model.investmentAt);
        } else {
            expectedBenefitView.setVisibility(View.GONE);
        }

        // The fraction is scaled to percent and a literal % appended: 0.12 becomes 12, then "%".
        benefitView.setText(AppFormatUtils.formatNumber(model.interestRate * 100) + "%");

        // The share row is made visible only here; a reply without a token leaves it as the layout
        // set it.
        if (StringUtils.isNotEmpty(model.investmentToken)) {
            investmentToken = model.investmentToken;
            shareLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {
        // Loading stays visible until loadDetails ends in content or error.
        showLoading();
        progressLink.setOnClickListener(this);
        planDetailsLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }


    /**
     * A fresh popup is built on each tap, titled with planTitle and centred over the prompt view.
     */
    private void showSharePopup() {

        sharePopup = new SharePaySuccessPopup((BaseActivity) getActivity(), "InvestmentTengXinBao", investmentToken);
        sharePopup.setPageName(planTitle);
        sharePopup.setSource(AnalysisEventNames.shareSourceName());
        sharePopup.showAtLocation((View) findViewById2(R.id.prompt), Gravity.CENTER, 0, 0);
    }

    /**
     * Only the share button text is taken from this reply; a null result leaves it unchanged.
     */
    public void loadQuestionHtml() {
        requestWithCallback(getApiClient().getTextJsonUrl(), QuestionHtmlModel.class, new Action1<QuestionHtmlModel>() {
            @Override
            public void call(QuestionHtmlModel questionHtmlModel) {
                bindQuestionHtml(questionHtmlModel);
            }

            private void bindQuestionHtml(QuestionHtmlModel model) {
                if (model != null) {
                    shareButton.setText(model.MyInvestmentBXBShareButtonTitle);
                }
            }
        });
    }

    @Override
    protected void onShown() {

    }

    private String planTitle;

    private String planType;

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        int id = v.getId();
        // Requires a loaded reply, since detailsData and its body are dereferenced unchecked; the
        // status name is always sent as the time extra here.
        if (id == progressLink.getId()) {
            EventTracker.createAll().setEventName(AnalysisEventNames.returnDetailsEvent())
                    .setProperties(AnalysisEventNames.buildEventProperties(planTitle)).send();
            Intent intent = new Intent(getActivity(), ReturnMoneyDetailsActivity.class);
            intent.putExtra("KEY_DATA", GsonFactory.createGson().toJson(detailsData.body.investmentProgresses));
            intent.putExtra("time", detailsData.body.investmentRequestShowResult.getStatusChineseName());
            startActivity(intent);
        } else if (id == planDetailsLayout.getId()) {
            EventTracker.createAll().setEventName(AnalysisEventNames.cashingDetailEvent())
                    .setProperties(AnalysisEventNames.buildEventProperties(planTitle)).send();
            // productId is 0 until a reply has been bound.
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/cashing/detail.html?id=" + productId + "&investmentId=" + investmentId));
        } else if (id == infoLayout.getId()) {
            EventTracker.createAll().setEventName(AnalysisEventNames.planSummaryEvent())
                    .setProperties(AnalysisEventNames.buildEventProperties(planTitle)).send();
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/cashing/planSummary.html?id=" + productId));
        } else if (id == shareButton.getId()) {
            showSharePopup();
        } else if (id == getPromptView().getBtnId()) {
            showLoading();
            loadDetails();
        }
    }

    private long productId;

    private Button shareButton;
    private View shareLayout;

    /**
     * Filled only by loadDetails and not saved with instance state.
     */
    private InvestmentRequestShowResultJsonBodyModel detailsData;

    /**
     * Posts investmentDetailParams for investmentId to the router URL and parses the reply as
     * InvestmentRequestShowResultJsonBodyModel; called on activity creation and on retry.
     */
    void loadDetails() {
        VolleyUtils.postRequest(tag, InvestmentRequestShowResultJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                sessionManager.investmentDetailParams(investmentId),
                new ObjectCallback() {

                    @Override
                    public void onError(Object response) {
                        handleError((InvestmentRequestShowResultJsonBodyModel) response);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleSuccess((InvestmentRequestShowResultJsonBodyModel) response);
                    }

                    public void handleSuccess(InvestmentRequestShowResultJsonBodyModel object) {
                        // Replaced even when the reply is incomplete, so click handlers see the
                        // latest value.
                        detailsData = object;
                        if (detailsData != null && detailsData.body != null &&
                                detailsData.body.investmentRequestShowResult != null) {
                            // planTitle is taken before binding so analytics and sharing use this
                            // reply's title.
                            planTitle = detailsData.body.investmentRequestShowResult.title;
                            // Runs only when the guard above passed; a missing body or show result
                            // shows the error view.
                            bindShowResult(object.body.investmentRequestShowResult);
                            showContent();
                        } else {
                            showError();
                        }
                    }

                    public void handleError(InvestmentRequestShowResultJsonBodyModel error) {
                        // Any non-null error body puts its getMsg() text in the title; only a null
                        // reply shows the default error state.
                        if (error != null) {
                            showError().setTitle(error.getMsg());
                        } else {
                            showError();
                        }
                    }
                });
    }
}
