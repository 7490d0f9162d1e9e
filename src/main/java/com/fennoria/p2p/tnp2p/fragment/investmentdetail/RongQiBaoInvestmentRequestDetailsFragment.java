/*
 * Shows the detail screen for one investment of this product type: it loads the investment by id,
 * fills the header views, and opens related pages from clicks. newInstance stores the id, and
 * onActivityCreated reads it back before calling loadInvestmentDetail. That request's success
 * callback caches the response in investmentDetail, copies the title into shareTitle and calls
 * bindInvestmentDetail. Binding records productId and investmentToken, which later clicks need to
 * build page URLs and the share popup. The share button's label comes from a separate text request
 * started in initData. The prompt view's button reruns the detail load after an error.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.util.StringUtils;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvania.analysislibrary.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.ReturnMoneyDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.InvestmentProgressesModel;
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

import java.util.List;

import rx.functions.Action1;

/**
 * Every field below except the views is filled during setup or after the detail response arrives,
 * and click handling reads them from there.
 */
@NBSInstrumented
public class RongQiBaoInvestmentRequestDetailsFragment extends BaseFragment {
    /**
     * Filled only by bindInvestmentDetail; until a response arrives they keep the layout's initial
     * text.
     */
    private TextView productNameText, statusText, amountText, expectedBenefitText, settledInterestText,
             benefitText, investmentTotalTimeText, startDateText, investmentDateText, endAtText;
    /**
     * returnMoneyView and planDetailsView are click targets. shareView is shown only once a
     * non-empty investment token has been bound.
     */
    private View returnMoneyView, planDetailsView,  shareView;
    private LinearLayout interestDetailLayout;
    /**
     * Set in initData; loadInvestmentDetail uses it to build the request parameters from
     * investmentId.
     */
    private ApiRequestBuilder dataManager;
    /**
     * productId stays 0 until bindInvestmentDetail copies it from the response, so the plan
     * details URL carries id=0 if it is opened before loading finishes.
     */
    private long investmentId, productId;
    /**
     * Null until the first detail response arrives. The click handlers guard on it before reading
     * the nested body.
     */
    private InvestmentRequestShowResultJsonBodyModel investmentDetail;
    private Button shareButton;
    /**
     * investmentToken is set only from a non-empty response value. shareTitle is the response
     * title, used as the share popup's page name and in every tracking event.
     */
    private String investmentToken, shareTitle;
    private SharePaySuccessPopup sharePopup;



    /**
     * The id is kept in a field and in the arguments bundle, so a recreated fragment restores it
     * before loadInvestmentDetail reads the field.
     */
    public static RongQiBaoInvestmentRequestDetailsFragment newInstance(long id) {
        RongQiBaoInvestmentRequestDetailsFragment investmentDetailsFragment = new RongQiBaoInvestmentRequestDetailsFragment();
        investmentDetailsFragment.investmentId = id;
        Bundle args = new Bundle();
        args.putLong("investmentId", id);
        investmentDetailsFragment.setArguments(args);
        return investmentDetailsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_investment_details_rongqibao, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The current field value is the default, so the id set directly by newInstance survives
        // if the key is absent.
        if (getArguments() != null)
            investmentId = getArguments().getLong("investmentId", investmentId);
        // Runs again each time the activity is created, so a recreated fragment refetches the
        // investment instead of restoring old data.
        loadInvestmentDetail();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // loadInvestmentDetail builds its parameters through this instance.
        dataManager = ApiRequestBuilder.getInstance();
        // This request runs independently of the detail request, and either one may finish first;
        // it only changes the share button's text.
        loadShareButtonTitle();

    }

    @Override
    protected void initViews() {
        productNameText = (TextView) findViewById2(R.id.header_investment_details_name);
        statusText = (TextView) findViewById2(R.id.header_investment_details_status);
        returnMoneyView = findViewById2(R.id.header_investment_details_status2);
        amountText = (TextView) findViewById2(R.id.header_investment_details_amount);
        expectedBenefitText = (TextView) findViewById2(R.id.header_investment_details_expected_benefit);
        benefitText = (TextView) findViewById2(R.id.header_investment_details_benefit);
        planDetailsView = findViewById2(R.id.fra_investment_details_plan_details);
        investmentDateText = (TextView) findViewById2(R.id.headr_investment_details_investment_date);
        investmentTotalTimeText = (TextView) findViewById2(R.id.header_investment_details_investment_total_time);
        endAtText = (TextView) findViewById2(R.id.header_investment_details_investment_endat);
        settledInterestText = (TextView) findViewById2(R.id.header_investment_details_settled_interest);
        startDateText = (TextView) findViewById2(R.id.header_investment_details_start_date);
        shareView = findViewById2(R.id.ll_investment_details_share);
        shareButton = (Button) findViewById2(R.id.fra_investment_details_share);
        interestDetailLayout = (LinearLayout) findViewById2(R.id.fra_investment_details_interest_detail);
    }


    /**
     * Copies one investment record into the views. The rate is stored as a fraction and multiplied
     * by 100 before formatting: 0.085 becomes 8.5, which is formatted and inserted into the
     * common_percent string.
     */
    private void bindInvestmentDetail(InvestmentRequestShowResultModel investment) {
        productId = investment.productId;
        productNameText.setText(investment.title);
        statusText.setText(investment.getStatusChineseName());

        // Tints the status label's existing background drawable with the status colour; SRC_ATOP
        // keeps the drawable's shape and replaces only its colour.
        statusText.getBackground().setColorFilter(investment.getStatusTextColor(), PorterDuff.Mode.SRC_ATOP);
        amountText.setText(AppFormatUtils.formatNumber(investment.investmentAmount));
        expectedBenefitText.setText(String.valueOf(investment.expectedBenefit));
        // Settled interest is not read from the response; it always shows the fixed zero-format
        // string.
        settledInterestText.setText(getString(R.string.common_number_zero_format2));
        benefitText.setText(String.format(getString(R.string.common_percent), AppFormatUtils.formatNumber(investment.interestRate * 100)));
        investmentTotalTimeText.setText(String.format(getString(R.string.common_term_day), investment.days));
        endAtText.setText(investment.endAt);
        investmentDateText.setText(investment.investmentAt);
        startDateText.setText(investment.interestAt);
        // The share row is only ever made visible here, never hidden. A later reload with an empty
        // token keeps the earlier token and visibility.
        if (StringUtils.isNotEmpty(investment.investmentToken)) {
            investmentToken = investment.investmentToken;
            shareView.setVisibility(View.VISIBLE);
        }

        // Unlike the share row, the coupon row is switched both ways, so a reload can hide it
        // again.
        if (investment.interestCouponId != 0)
            interestDetailLayout.setVisibility(View.VISIBLE);
        else
            interestDetailLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        // The loading state stays until the detail callback calls showContent or showError.
        showLoading();
        interestDetailLayout.setOnClickListener(this);
        returnMoneyView.setOnClickListener(this);
        planDetailsView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        ((PullToRefreshScrollView)findViewById2(R.id.scrollview)).setBounceOnlyMode(true);

    }

    /**
     * A null model leaves the button with its layout text.
     */
    private void loadShareButtonTitle() {
        requestWithCallback(getApiClient().getTextJsonUrl(), QuestionHtmlModel.class, new Action1<QuestionHtmlModel>() {
            @Override
            public void call(QuestionHtmlModel questionHtmlModel) {
                bindShareButtonTitle(questionHtmlModel);
            }

            public void bindShareButtonTitle(QuestionHtmlModel htmlModel) {
                if (htmlModel != null) {
                    shareButton.setText(htmlModel.MyInvestmentRQBShareButtonTitle);
                }
            }
        });
    }


    void loadInvestmentDetail() {
        // Posts to the router URL with an empty path; the investment id travels only inside the
        // parameters.
        VolleyUtils.postRequest(tag, InvestmentRequestShowResultJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), dataManager.investmentDetailParams(investmentId),

                new ObjectCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleSuccess((InvestmentRequestShowResultJsonBodyModel) result);
                    }

                    public void handleSuccess(InvestmentRequestShowResultJsonBodyModel result) {
                        investmentDetail = result;
                        // investmentDetail is assigned before this check, so after an incomplete
                        // response it holds that response rather than null. In that case nothing
                        // is bound and the error view is shown.
                        if (investmentDetail != null && investmentDetail.body != null && investmentDetail.body.investmentRequestShowResult != null)
                            shareTitle = investmentDetail.body.investmentRequestShowResult.title;
                        else {
                            showError();
                            return;
                        }
                        bindInvestmentDetail(result.body.investmentRequestShowResult);
                        showContent();
                    }

                    @Override
                    public void onError(Object result) {
                        handleError((InvestmentRequestShowResultJsonBodyModel) result);
                    }

                    public void handleError(InvestmentRequestShowResultJsonBodyModel result) {
                        if(result == null){
                            showError();
                        }else{
                            showError().setTitle(result.getMsg());
                        }
                    }
                });
    }

    private void showSharePopup() {
        // A new popup is built on each click from the product key string and the token captured
        // during binding.
        sharePopup = new SharePaySuccessPopup((BaseActivity) getActivity(), "InvestmentRongQiBao", investmentToken);
        sharePopup.setPageName(shareTitle);
        sharePopup.setSource(AnalysisEventNames.shareSource());
        SharePaySuccessPopup popup = sharePopup;
        // The popup is centred relative to the prompt view.
        View prompt = findViewById2(R.id.prompt);
        // popup display is routed through the analytics agent when possible
        if (!(popup instanceof PopupWindow)) {
            popup.showAtLocation(prompt, Gravity.CENTER, 0, 0);
        } else {
            VdsAgent.showAtLocation((PopupWindow) popup, prompt, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Clicks are matched by view id in order; the prompt view's retry button is checked last.
        int id = v.getId();
        if (id == returnMoneyView.getId()) {
            // Ignores the click until a response has been cached.
            if (investmentDetail == null) return;
            EventTracker.createAll().setEventName(AnalysisEventNames.returnMoneyPlan())
                    .setProperties(AnalysisEventNames.titleProperties(shareTitle)).send();
            Intent intent = new Intent(getActivity(), ReturnMoneyDetailsActivity.class);
            Gson gson = GsonFactory.createGson();
            // The repayment progress list is serialised to JSON and passed as KEY_DATA, and the
            // status name is passed as time, for ReturnMoneyDetailsActivity to read.
            List<InvestmentProgressesModel> investmentProgresses = investmentDetail.body.investmentProgresses;
            // When gson is a Gson instance, serialisation goes through the instrumentation helper
            // instead of calling toJson directly.
            intent.putExtra("KEY_DATA", !(gson instanceof Gson) ? gson.toJson(investmentProgresses)
                    : NBSGsonInstrumentation.toJson((Gson) gson, investmentProgresses));
            intent.putExtra("time", investmentDetail.body.investmentRequestShowResult.getStatusChineseName());
            startActivity(intent);
        } else if (id==planDetailsView.getId()) {
            EventTracker.createAll().setEventName(AnalysisEventNames.returnProjectDetails())
                    .setProperties(AnalysisEventNames.titleProperties(shareTitle)).send();
            // With productId 12 and investmentId 345, the path passed to getH5Url is
            // /enterpriseLoans/detail.html?id=12&investmentId=345.
            SchemeUtils.INSTANCE.parseSchemeOrUrl(RongQiBaoInvestmentRequestDetailsFragment.this, ApiRequestBuilder.getH5Url("/enterpriseLoans/detail.html?id=" + productId + "&investmentId=" + investmentId));
        } else if(id == R.id.fra_investment_details_interest_detail){
            // The coupon page only opens for a loaded, non-zero coupon id. The tracking event
            // below has its own null check.
            if (investmentDetail != null && investmentDetail.body != null && investmentDetail.body.investmentRequestShowResult != null
                    && investmentDetail.body.investmentRequestShowResult.interestCouponId != 0)
                SchemeUtils.INSTANCE.parseSchemeOrUrl(RongQiBaoInvestmentRequestDetailsFragment.this,
                        ApiRequestBuilder.getH5Url("/topic/interest-coupons.html") + "?id=" + investmentDetail.body.investmentRequestShowResult.interestCouponId);
            if(investmentDetail!= null&&investmentDetail.body!=null&&investmentDetail.body.investmentRequestShowResult!=null)
            EventTracker.createAll().setEventName(AnalysisEventNames.interestTicket())
                    .setProperties(AnalysisEventNames.titleAmountProperties(shareTitle,investmentDetail.body.investmentRequestShowResult.investmentAmount)).send();
        } else if(id == shareButton.getId()){
            // Uses the token and title captured by the last successful load.
            showSharePopup();
        } else if(id == getPromptView().getBtnId()) {
            // Retry path: shows the loading state again and repeats the whole request.
            showLoading();
            loadInvestmentDetail();
        }
    }

    /**
     * Nothing is refreshed when the fragment is shown again; data reloads only on activity
     * creation or on retry.
     */
    @Override
    protected void onShown() {

    }
}
