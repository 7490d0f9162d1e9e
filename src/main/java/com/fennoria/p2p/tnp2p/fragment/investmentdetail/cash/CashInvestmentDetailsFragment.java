/*
 * Shows the details of one cash-plan investment. It posts the investment id to the router URL,
 * stores the parsed reply in detailsData and binds its show result to the header views and the
 * data-binding model, moving the screen from loading to content or error. initData reads back the
 * arguments written by newInstance, hands OverdueInfoProvider to the binding and starts a separate
 * request for the share button's label. Every click goes through onViewClick, which logs an
 * analytics event and then opens the repayment list, a web page or the share popup, using
 * productId, investmentId and planTitle captured during binding. The last reply is parcelled on
 * save so planTitle can be restored before the reload finishes.
 */
package com.fennoria.p2p.tnp2p.fragment.investmentdetail.cash;

import android.content.Intent;
import android.databinding.DataBindingUtil;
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
import com.fennoria.p2p.tnp2p.binding.FragmentInvestmentDetailsCashBinding;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.fragment.investmentdetail.tengxinbao.TengXinBaoInvestmentDetailsContract;
import com.fennoria.p2p.tnp2p.model.InvestmentShowResultJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.InvestmentShowResultModel;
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
public class CashInvestmentDetailsFragment extends BaseFragment implements TengXinBaoInvestmentDetailsContract.TengXinBaoInvestmentDetailsView {

    /**
     * Instance from ApiRequestBuilder.getInstance(), set in initData; loadDetails builds its
     * parameters with it, so initData must run before any details request.
     */
    private ApiRequestBuilder sessionManager;

    private TextView nameView, statusView, amountView, timeView, expectedBenefitView, investedAtView, benefitView, dateView;
    private View infoLayout, progressLink, planDetailsLayout, nextDateLayout, tempView;
    private TextView transferMoneyView;
    private FragmentInvestmentDetailsCashBinding binding;
    private TextView overdueDaysView;
    private TextView overdueProfitView;

    /**
     * Holds this fragment as its view and is exposed to the layout through binding.setPresenter.
     */
    private OverdueInfoProvider presenter;

    /**
     * Read from the INTENT_INVESTMENT_ID argument, 0 when absent; sent in the details request and
     * built into the detail and overdue page URLs.
     */
    private long investmentId;

    /**
     * Stores the id and plan type under the same keys initData reads, so the two places must
     * change together; the arguments bundle survives fragment re-creation.
     */
    public static CashInvestmentDetailsFragment newInstance(long investmentId, String planType) {
        CashInvestmentDetailsFragment fragment = new CashInvestmentDetailsFragment();
        Bundle args = new Bundle();

        args.putLong("INTENT_INVESTMENT_ID", investmentId);
        args.putString("INTENT_PLAN_TYPE", planType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // The binding is kept because initData later calls setPresenter on it and bindShowResult
        // calls setModel; attachToParent is false because the container adds the returned root
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_investment_details_cash, container, false);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Details are requested on every activity creation, including after a restore, so saved
        // state only bridges the gap until the new reply binds the views.
        loadDetails();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Missing arguments fall back to id 0 and an empty plan type; nothing here rejects id 0.
        this.investmentId = getArguments().getLong("INTENT_INVESTMENT_ID", 0);
        planType = getArguments().getString("INTENT_PLAN_TYPE", "");

        sessionManager = ApiRequestBuilder.getInstance();

        presenter = new OverdueInfoProvider(this);
        // binding must already have been inflated in onCreateView, or this call dereferences null.
        binding.setPresenter(presenter);

        // Only detailsData and planTitle are recovered; the views stay unbound until loadDetails
        // succeeds, but analytics and the share popup can use the title sooner.
        if (savedInstanceState != null) {
            detailsData = savedInstanceState.getParcelable("INTENT_DATA");
            if (detailsData != null && detailsData.body != null && detailsData.body.investmentShowResult != null) {
                planTitle = detailsData.body.investmentShowResult.title;
            }
        }

        // The callback writes to shareButton, so initViews must have set that field by the time
        // the reply arrives.
        loadQuestionHtml();

    }

    private SharePaySuccessPopup sharePopup;
    /**
     * Set only when a reply carries a non-empty token; passed to the share popup.
     */
    private String investmentToken;

    /**
     * Caches the view references that bindShowResult and onViewClick use, so it must run before
     * either of them.
     */
    @Override
    protected void initViews() {
        nameView = (TextView) findViewById2(R.id.header_investment_details_name);
        timeView = (TextView) findViewById2(R.id.header_investment_details_time);
        statusView = (TextView) findViewById2(R.id.header_investment_details_status);
        progressLink = findViewById2(R.id.header_investment_details_status2);
        overdueDaysView = (TextView) findViewById2(R.id.fra_investment_details_tengxinbao_status3);
        amountView = (TextView) findViewById2(R.id.header_investment_details_amount);
        investedAtView = (TextView) findViewById2(R.id.header_investment_details_investment_at);
        expectedBenefitView = (TextView) findViewById2(R.id.header_investment_details_expected_benefit);
        benefitView = (TextView) findViewById2(R.id.header_investment_details_benefit);
        dateView = (TextView) findViewById2(R.id.header_investment_details_date);
        nextDateLayout = findViewById2(R.id.fra_investment_details_tengxinbao_next_date);
        planDetailsLayout = findViewById2(R.id.fra_investment_details_plan_details);
        infoLayout = findViewById2(R.id.fra_investment_details_tengxinbao_info);
        transferMoneyView = (TextView) findViewById2(R.id.fra_investment_details_tengxinbao_transfer_money);
        tempView = findViewById2(R.id.temp_3);

        shareLayout = findViewById2(R.id.ll_investment_details_share);
        shareButton = (Button) findViewById2(R.id.fra_investment_details_share);
        overdueProfitView = (TextView) findViewById2(R.id.fra_investment_details_tengxinbao_overdueprofit);
    }

    /**
     * Stores productId for the web-page links, shows the time line only when investmentAt is
     * non-empty, and tints the status badge.
     */
    private void bindShowResult(InvestmentShowResultModel model) {
        binding.setModel(model);

        productId = model.productId;
        nameView.setText(model.title);
        if (!TextUtils.isEmpty(model.investmentAt)) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(model.investmentAt);
        } else {
            timeView.setVisibility(View.GONE);
        }
        statusView.setText(model.getStatusChineseName());
        // Tints the existing background drawable with the status colour; SRC_ATOP keeps the
        // drawable's shape and replaces its colour, and the view must have a background.
        statusView.getBackground().setColorFilter(model.getStatusTextColor(), PorterDuff.Mode.SRC_ATOP);

        // investmentAmount goes to amountView, settledPrincipalAndInterest to expectedBenefitView
        // and expectedBenefit to investedAtView, each through formatNumber.
        amountView.setText(AppFormatUtils.formatNumber(model.investmentAmount));

        expectedBenefitView.setText(AppFormatUtils.formatNumber(model.settledPrincipalAndInterest));
        // The rate is held as a fraction: 0.085 becomes 8.5 before formatting and is then placed
        // into the common_percent pattern.
        benefitView.setText(String.format(getString(R.string.common_percent), AppFormatUtils.formatNumber(model.interestRate * 100)));
        dateView.setText(model.nextCollectionDay);
        transferMoneyView.setText(getString(R.string.common_expectyields_with_unit));
        investedAtView.setText(AppFormatUtils.formatNumber(model.expectedBenefit));

        // The share row is only made visible here; a reply without a token leaves it as the layout
        // set it.
        if (StringUtils.isNotEmpty(model.investmentToken)) {
            investmentToken = model.investmentToken;
            shareLayout.setVisibility(View.VISIBLE);
        }

        // Settled investments have no next collection date, so that row and temp_3 are hidden;
        // statusCn must be non-null for this comparison.
        if (model.statusCn.equals("已结清")) {
            nextDateLayout.setVisibility(View.GONE);
            tempView.setVisibility(View.GONE);
        } else {
            nextDateLayout.setVisibility(View.VISIBLE);
            // For OVERDUE the row becomes a link to the overdue page and shows the overdue days,
            // and the explanation string overwrites the nextCollectionDay set above, so this must
            // stay after that assignment. Only this path registers a click listener on
            // nextDateLayout.
            if (model.status.equals("OVERDUE")) {
                nextDateLayout.setOnClickListener(this);
                overdueDaysView.setText(String.format(getString(R.string.common_overdue_days), model.overdueDays));
                dateView.setText(getString(R.string.common_status_explain));
            }
        }
    }

    @Override
    protected void initListeners() {
        // Loading is shown as soon as the listeners are set and stays until loadDetails ends in
        // content or error.
        showLoading();
        progressLink.setOnClickListener(this);
        planDetailsLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }


    /**
     * Builds a new popup on each tap, labelled with planTitle and the token from the last binding,
     * and centres it over the prompt view.
     */
    private void showSharePopup() {

        sharePopup = new SharePaySuccessPopup((BaseActivity) getActivity(), "InvestmentTengXinBao", investmentToken);
        sharePopup.setPageName(planTitle);
        sharePopup.setSource(AnalysisEventNames.shareSourceName());
        sharePopup.showAtLocation((View) findViewById2(R.id.prompt), Gravity.CENTER, 0, 0);
    }

    /**
     * Only the share button label is taken from this reply; a null result leaves the label
     * unchanged.
     */
    private void loadQuestionHtml() {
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

    /**
     * Every branch except share and retry sends an analytics event tagged with planTitle before
     * navigating.
     */
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        int id = v.getId();
        // Needs a loaded reply: detailsData, its body and its show result are dereferenced without
        // checks.
        if (id == progressLink.getId()) {
            EventTracker.createAll().setEventName(AnalysisEventNames.returnDetailsEvent())
                    .setProperties(AnalysisEventNames.buildEventProperties(planTitle)).send();
            Intent intent = new Intent(getActivity(), ReturnMoneyDetailsActivity.class);
            intent.putExtra("KEY_DATA", GsonFactory.createGson().toJson(detailsData.body.investmentProgresses));
            // When the status name is 回款中, the time extra carries progress, e.g. 3 settled of 12
            // gives "3/12期", and the status goes into intro; any other status is sent as the time
            // text itself.
            if (detailsData.body.investmentShowResult.getStatusChineseName().equals("回款中")) {
                intent.putExtra("time", detailsData.body.investmentShowResult.settledInstalments + "/" + detailsData.body.investmentShowResult.totalNumberOfInstallments + "期");
                intent.putExtra("intro", detailsData.body.investmentShowResult.getStatusChineseName());
            } else {
                intent.putExtra("time", detailsData.body.investmentShowResult.getStatusChineseName());
            }
            startActivity(intent);
        } else if (id == planDetailsLayout.getId()) {
            EventTracker.createAll().setEventName(AnalysisEventNames.cashingDetailEvent())
                    .setProperties(AnalysisEventNames.buildEventProperties(planTitle)).send();
            // productId comes from the last bindShowResult, so it is 0 until a reply has been
            // bound.
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/cashing/detail.html?id=" + productId + "&investmentId=" + investmentId));
        } else if (id == infoLayout.getId()) {
            EventTracker.createAll().setEventName(AnalysisEventNames.planSummaryEvent())
                    .setProperties(AnalysisEventNames.buildEventProperties(planTitle)).send();
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/cashing/planSummary.html?id=" + productId));
        } else if (id == shareButton.getId()) {
            showSharePopup();
        } else if (id == nextDateLayout.getId()) {
            // Reachable only in the overdue state, where bindShowResult set this listener.
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/product/overdue.html?type=CASHING&id=" + investmentId));
        } else if (id == getPromptView().getBtnId()) {
            showLoading();
            loadDetails();
        }
    }

    private long productId;

    private Button shareButton;
    private View shareLayout;

    private InvestmentShowResultJsonBodyModel detailsData;

    // Opens the contract page once a contract URL is available.
    @Override
    public void onRetry() {
        super.onRetry();

        // Each link is null-checked, so with no loaded details or an empty contract URL the method
        // does nothing beyond super.onRetry().
        if (detailsData != null && detailsData.body != null && detailsData.body.investmentShowResult != null && !TextUtils.isEmpty(detailsData.body.investmentShowResult.htmlContractUrl)) {
            EventTracker.createAll().setEventName(AnalysisEventNames.contractEvent())
                    .setProperties(AnalysisEventNames.buildEventProperties(planTitle)).send();
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, detailsData.body.investmentShowResult.htmlContractUrl);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a loaded reply is saved; initData reads it back under the same key.
        if (detailsData != null) {
            outState.putParcelable("INTENT_DATA", detailsData);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void cancelRequests() {
        super.cancelRequests();
    }

    /**
     * Posts the investment-show parameters for investmentId to the router URL and parses the reply
     * as InvestmentShowResultJsonBodyModel; called on activity creation and from the retry button.
     */
    void loadDetails() {
        VolleyUtils.postRequest(tag, InvestmentShowResultJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                sessionManager.buildInvestmentShowParams(investmentId),
                new ObjectCallback() {

                    @Override
                    public void onError(Object response) {
                        handleError((InvestmentShowResultJsonBodyModel) response);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleSuccess((InvestmentShowResultJsonBodyModel) response);
                    }

                    public void handleSuccess(InvestmentShowResultJsonBodyModel object) {
                        // detailsData is replaced even when the reply is incomplete, so later
                        // click handlers see the new value.
                        detailsData = object;
                        if (detailsData != null && detailsData.body != null &&
                                detailsData.body.investmentShowResult != null) {
                            // planTitle is set before binding so analytics and sharing use this
                            // reply's title.
                            planTitle = detailsData.body.investmentShowResult.title;
                            bindShowResult(object.body.investmentShowResult);
                            showContent();
                        } else {
                            // A response with a null body or show result shows the error state.
                            showError();
                        }
                    }

                    public void handleError(InvestmentShowResultJsonBodyModel error) {
                        // The server message becomes the error title when present; a null reply or
                        // an empty message shows the default error state.
                        if (error != null && !TextUtils.isEmpty(error.getMsg())) {
                            showError().setTitle(error.getMsg());
                        } else {
                            showError();
                        }
                    }
                });
    }
}
