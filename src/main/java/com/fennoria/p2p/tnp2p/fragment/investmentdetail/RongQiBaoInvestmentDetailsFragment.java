/*
 * Shows the details of one enterprise-loan investment. loadDetail posts a request built from
 * investmentId and stores the reply in resultBody, and bindResult fills the header views and
 * records productId and investmentToken. onViewClick reads those fields to open the progress
 * screen, the collection plan, the H5 detail page, the coupon page or the share popup. Unlike the
 * car-loan screen, the progress steps come from the server. The collection plan entry is wired up
 * only inside bindResult, and only when plan results exist.
 */
package com.fennoria.p2p.tnp2p.fragment.investmentdetail;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvania.analysislibrary.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.ReturnMoneyDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.ReturnMoneyPlanListActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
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

import java.math.BigDecimal;

import rx.functions.Action1;

@NBSInstrumented
public class RongQiBaoInvestmentDetailsFragment extends BaseFragment {
    @Override
    public void onRetry() {
        super.onRetry();
        if (resultBody != null) {
            EventTracker.createAll()
                    .setEventName(AnalysisEventNames.contractEvent())
                    .setProperties(AnalysisEventNames.titleProperties(productTitle))
                    .send();
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, this.resultBody.body.investmentShowResult.htmlContractUrl);
        }
    }

    /**
     * Set by newInstance, read back from arguments, and used in the request and in the detail URL.
     */
    private long investmentId;

    /**
     * Assigned only when the response carries a non-empty token, and passed to the share popup.
     */
    private String investmentToken;

    private long productId;

    private String productTitle;

    private ApiRequestBuilder apiHelper;

    private LinearLayout interestDetailLayout;

    private TextView nameView, settledInterestView, statusView, amountView,startDateView, expectedBenefitView, benefitView, investDateView, totalTimeView, endDateView,dateIntroView;

    private View keepProjectView, planDetailsView, statusSecondView, shareLayout;

    private Button shareButton;

    private SharePaySuccessPopup sharePopup;

    /**
     * Set by onSuccess before the check. bindResult reads collectionPlanResults from this field
     * rather than from its parameter.
     */
    private InvestmentShowResultJsonBodyModel resultBody;

    /**
     * The id is kept in arguments as well as on a field, so a recreated fragment still loads it.
     */
    public static RongQiBaoInvestmentDetailsFragment newInstance(long investmentId) {
        RongQiBaoInvestmentDetailsFragment fragment = new RongQiBaoInvestmentDetailsFragment();
        fragment.investmentId = investmentId;
        Bundle args = new Bundle();
        args.putLong("investmentId", investmentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_investment_details_rongqibao, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // The field value is the default, so a missing key keeps the id from newInstance.
            investmentId = getArguments().getLong("investmentId", investmentId);
        }
        loadDetail();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        apiHelper = ApiRequestBuilder.getInstance();
        loadShareButtonTitle();
    }

    @Override
    protected void initViews() {
        nameView = (TextView) findViewById2(R.id.header_investment_details_name);
        statusView = (TextView) findViewById2(R.id.header_investment_details_status);
        statusSecondView = findViewById2(R.id.header_investment_details_status2);
        amountView = (TextView) findViewById2(R.id.header_investment_details_amount);
        expectedBenefitView = (TextView) findViewById2(R.id.header_investment_details_expected_benefit);
        benefitView = (TextView) findViewById2(R.id.header_investment_details_benefit);
        planDetailsView = findViewById2(R.id.fra_investment_details_plan_details);
        investDateView = (TextView) findViewById2(R.id.headr_investment_details_investment_date);
        totalTimeView = (TextView) findViewById2(R.id.header_investment_details_investment_total_time);
        endDateView = (TextView) findViewById2(R.id.header_investment_details_investment_endat);
        settledInterestView = (TextView) findViewById2(R.id.header_investment_details_settled_interest);
        startDateView = (TextView) findViewById2(R.id.header_investment_details_start_date);
        shareLayout = findViewById2(R.id.ll_investment_details_share);
        shareButton= (Button) findViewById2(R.id.fra_investment_details_share);
        interestDetailLayout  = (LinearLayout) findViewById2(R.id.fra_investment_details_interest_detail);
        keepProjectView = findViewById2(R.id.fra_investment_details_keep_project);
        dateIntroView = (TextView) findViewById2(R.id.fra_investment_details_date_intro);
    }

    /**
     * The parameter has the same name as the field; the model values come from the parameter, and
     * the plan check uses this.resultBody.
     */
    private void bindResult(InvestmentShowResultModel resultBody) {
        this.productId = resultBody.productId;
        nameView.setText(resultBody.title);
        statusView.setText(resultBody.getStatusChineseName());
        statusView.getBackground().setColorFilter(resultBody.getStatusTextColor(), PorterDuff.Mode.SRC_ATOP);
        amountView.setText(AppFormatUtils.formatNumber(resultBody.investmentAmount));
        // The expected benefit is shown as a raw number string, without formatNumber.
        expectedBenefitView.setText(resultBody.expectedBenefit+"");
        // The value is rounded half-up to two places, e.g. 12.345 shows as "12.35".
        settledInterestView.setText(resultBody.settledInterest.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
        // The rate is a fraction shown as a percent, e.g. 0.085 becomes formatNumber(8.5) followed
        // by "%".
        benefitView.setText(AppFormatUtils.formatNumber(resultBody.interestRate*100.0) + "%");
        // The day count gets 天 appended, e.g. 90 gives "90天".
        totalTimeView.setText(resultBody.days+"天");
        endDateView.setText(resultBody.endAt);
        investDateView.setText(resultBody.investmentAt);
        startDateView.setText(resultBody.interestAt);
        if (StringUtils.isNotEmpty(resultBody.investmentToken)) {
            this.investmentToken = resultBody.investmentToken;
            shareLayout.setVisibility(View.VISIBLE);
        }
        if(resultBody.interestCouponId != 0){
            interestDetailLayout.setVisibility(View.VISIBLE);
        }else{
            interestDetailLayout.setVisibility(View.GONE);
        }
        // With a collection plan, show the plan entry and the next collection day instead of the start date
        if(this.resultBody.body.collectionPlanResults != null && this.resultBody.body.collectionPlanResults.size() > 0){
                keepProjectView.setVisibility(View.VISIBLE);
                keepProjectView.setOnClickListener(this);
                findViewById2(R.id.tempId2).setVisibility(View.VISIBLE);
                dateIntroView.setText("下一回款日");
                // This replaces the interestAt value set above on the same view, and the label
                // changes to match.
                startDateView.setText(resultBody.nextCollectionDay);
        }
    }

    @Override
    protected void initListeners() {
        // The loading state is replaced by showContent or showError once loadDetail answers.
        showLoading();
        interestDetailLayout.setOnClickListener(this);
        statusSecondView.setOnClickListener(this);
        planDetailsView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        PullToRefreshScrollView pullToRefreshScrollView = (PullToRefreshScrollView) findViewById2(R.id.scrollview);
        // The scroll view only bounces and does not trigger a refresh.
        pullToRefreshScrollView.setBounceOnlyMode(true);

    }

    @Override
    protected void onShown() {
    }

    private void loadShareButtonTitle() {
        // Fetches the shared text JSON and uses its RQB share title; a null result keeps the
        // layout text.
        requestWithCallback(getApiClient().getTextJsonUrl(), QuestionHtmlModel.class, new Action1<QuestionHtmlModel>() {
            @Override
            public void call(QuestionHtmlModel result) {
                if(result != null){
                    shareButton.setText(result.MyInvestmentRQBShareButtonTitle);
                }
            }
        });
    }

    void loadDetail() {
        // Posts to the router URL with an empty path, using the body from
        // buildInvestmentShowParams for the current id.
        VolleyUtils.postRequest(tag,
                InvestmentShowResultJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                apiHelper.buildInvestmentShowParams(this.investmentId),
                new ObjectCallback<InvestmentShowResultJsonBodyModel>() {
                    @Override
                    public void onSuccess(InvestmentShowResultJsonBodyModel resultBody) {
                        RongQiBaoInvestmentDetailsFragment.this.resultBody = resultBody;
                        if (resultBody != null && resultBody.body != null&&resultBody.body.investmentShowResult!=null) {
                            productTitle =resultBody.body.investmentShowResult.title;
                        } else {
                            // An incomplete reply shows the error prompt, and the return keeps
                            // bindResult from dereferencing missing parts.
                            showError();
                            return;
                        }
                        // Runs only once the check above passed, so the body and result are
                        // present.
                        bindResult(resultBody.body.investmentShowResult);
                        showContent();
                    }

                    @Override
                    public void onError(InvestmentShowResultJsonBodyModel resultBody) {
                        if (resultBody != null) {
                            // The server's message becomes the prompt title; a null body gets the
                            // default prompt.
                            showError().setTitle(resultBody.getMsg());
                        } else {
                            showError();
                        }
                    }
                }
        );
    }

    private void showSharePopup(){
        // Builds a new popup on each tap, with the "InvestmentRongQiBao" key and the current
        // token, centred over the prompt view.
        sharePopup = new SharePaySuccessPopup((BaseActivity)getActivity(),"InvestmentRongQiBao",investmentToken);
        sharePopup.setPageName(productTitle);
        sharePopup.setSource(AnalysisEventNames.shareSource());
        sharePopup.showAtLocation((View) findViewById2(R.id.prompt), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        int id = view.getId();
        if (id == statusSecondView.getId()) {
            if (resultBody == null) return;
            EventTracker.createAll()
                    .setEventName(AnalysisEventNames.investmentStatusEvent())
                    .setProperties(AnalysisEventNames.titleProperties(productTitle))
                    .send();
            Intent intent = new Intent(getActivity(), ReturnMoneyDetailsActivity.class);
            // The server's progress list is serialised as it is, instead of the fixed three steps
            // built by the car-loan screen.
            intent.putExtra("KEY_DATA", GsonFactory.createGson().toJson(resultBody.body.investmentProgresses));
            intent.putExtra("time",resultBody.body.investmentShowResult.getStatusChineseName());
            startActivity(intent);
        }else if (id == planDetailsView.getId()) {
            EventTracker.createAll()
                    .setEventName(AnalysisEventNames.enterpriseLoanDetailEvent())
                    .setProperties(AnalysisEventNames.titleProperties(productTitle))
                    .send();
            // For productId 5 and investmentId 9, the path is
            // "/enterpriseLoans/detail.html?id=5&investmentId=9".
            String url = ApiRequestBuilder.getH5Url("/enterpriseLoans/detail.html?id=" + this.productId + "&investmentId=" + this.investmentId);
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, url);
        }else if(id == R.id.fra_investment_details_interest_detail){
            // A tap before the detail has loaded opens nothing.
            if(resultBody != null && resultBody.body != null && resultBody.body.investmentShowResult != null
                    && resultBody.body.investmentShowResult.interestCouponId != 0){
                // Here the query is appended after getH5Url resolves the path, e.g. coupon 7 gives
                // getH5Url("/topic/interest-coupons.html") + "?id=7".
                SchemeUtils.INSTANCE.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/topic/interest-coupons.html") + "?id=" + this.resultBody.body.investmentShowResult.interestCouponId);
            }
            if (resultBody != null && resultBody.body != null&& resultBody.body.investmentShowResult!=null) {
                // Logs the coupon event with the title and invested amount, under the same null
                // checks as above.
                EventTracker.createAll()
                        .setEventName(AnalysisEventNames.interestCouponEvent())
                        .setProperties(AnalysisEventNames.titleAmountProperties(productTitle,resultBody.body.investmentShowResult.investmentAmount))
                        .send();
            }

        }else if(id == shareButton.getId()){
            showSharePopup();
        }else  if(id == keepProjectView.getId()){
            if (resultBody == null) return;
            EventTracker.createAll()
                    .setEventName(AnalysisEventNames.returnPlanEvent())
                    .setProperties(AnalysisEventNames.titleProperties(productTitle))
                    .send();
            Intent intent = new Intent(getActivity(), ReturnMoneyPlanListActivity.class);
            // KEY_FROM is 3 here and no "id" extra is sent; the list comes from
            // collectionPlanResults.
            intent.putExtra("KEY_FROM", 3);
            intent.putParcelableArrayListExtra("mDataString",resultBody.body.collectionPlanResults);
            startActivity(intent);
        }else if(id == getPromptView().getBtnId()){
            // The prompt's button shows loading again and repeats the detail request.
            showLoading();
            loadDetail();
        }
    }
}
