/*
 * Shows one RongQiBao investment request. The fragment inflates its layout, finds its views, and
 * starts two requests: the detail record keyed by investmentId and a question page. Each request
 * hands its result to a callback object that receives this fragment. bindDetails copies a result
 * model into the header views. It also records productId for the plan link and keeps the share
 * token when one arrives. Taps are routed by view id to a progress screen, a web page or a share
 * popup. These use bodyModel, productId and investmentToken, which the loaders and the click
 * handler share.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.ReturnMoneyDetailsActivity;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.InvestmentRequestShowResultJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.InvestmentRequestShowResultModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.util.ApiHelper;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.JsonUtils;
import com.fennoria.p2p.tnp2p.util.MoneyFormatter;
import com.fennoria.p2p.tnp2p.util.StringUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.PromptView;
import com.fennoria.p2p.tnp2p.view.SharePopupWindow;

public class RongQiBaoInvestmentRequestDetailsFragment extends BaseFragment {

    /**
     * Package-private, so the callback classes in this package can assign it. onViewClick reads
     * its body for the progress screen.
     */
    InvestmentRequestShowResultJsonBodyModel bodyModel;
    private TextView statusView;
    private TextView nameView;
    private TextView investmentDateView;
    private TextView amountView;
    private TextView expectedBenefitView;
    private TextView benefitView;
    private TextView totalTimeView;

    private TextView endDateView;
    private TextView startDateView;
    private TextView settledInterestView;

    private View planDetailsView;
    private View statusContainer;
    private View shareContainer;
    PromptView promptView;
    Button shareButton;
    /**
     * Set by newInstance and read back from the arguments in onCreateView. It is sent with the
     * detail request and is part of the plan-details URL.
     */
    private long investmentId;
    /**
     * Stays 0 until bindDetails runs. It is only used in the plan-details URL.
     */
    private long productId;
    private ApiHelper apiManager;
    private SharePopupWindow sharePopup;
    /**
     * Stays null until a bound result carries a non-empty token. It is passed to the share popup.
     */
    private String investmentToken;

    /**
     * The id is kept in the arguments as well, so it is restored if the system recreates the
     * fragment.
     */
    public static RongQiBaoInvestmentRequestDetailsFragment newInstance(long investmentId) {
        RongQiBaoInvestmentRequestDetailsFragment fra = new RongQiBaoInvestmentRequestDetailsFragment();
        fra.investmentId = investmentId;
        Bundle args = new Bundle();
        args.putLong("investmentId", investmentId);
        fra.setArguments(args);
        return fra;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the default, so a missing key keeps whatever newInstance
            // set.
            investmentId = getArguments().getLong("investmentId", investmentId);
        }
        // attachToRoot is false because a fragment's view is added to the container by the
        // fragment manager, not by the inflater.
        return inflater.inflate(R.layout.fragment_investment_details_rongqibao, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadData dereferences apiManager, so initData must have run before this point.
        loadData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        apiManager = ApiHelper.getInstance();
        // The question page is requested together with setup. Its result goes to a separate
        // callback that holds this fragment.
        loadQuestion();
    }

    @Override
    protected void initViews() {

        promptView = (PromptView) findView(R.id.prompt);

        nameView = (TextView) findView(R.id.header_investment_details_name);

        statusView = (TextView) findView(R.id.header_investment_details_status);
        statusContainer = findView(R.id.header_investment_details_status2);

        amountView = (TextView) findView(R.id.header_investment_details_amount);
        expectedBenefitView = (TextView) findView(R.id.header_investment_details_expected_benefit);
        benefitView = (TextView) findView(R.id.header_investment_details_benefit);
        planDetailsView = findView(R.id.fra_investment_details_plan_details);

        investmentDateView = (TextView) findView(R.id.headr_investment_details_investment_date);
        totalTimeView = (TextView) findView(R.id.header_investment_details_investment_total_time);
        endDateView = (TextView) findView(R.id.header_investment_details_investment_endat);
        settledInterestView = (TextView) findView(R.id.header_investment_details_settled_interest);
        startDateView = (TextView) findView(R.id.header_investment_details_start_date);

        shareContainer = findView(R.id.ll_investment_details_share);
        shareButton = (Button) findView(R.id.fra_investment_details_share);
    }

    private void bindDetails(InvestmentRequestShowResultModel details) {
        // Kept here because the plan-details click builds its URL from this id.
        productId = details.productId;
        nameView.setText(details.title);
        statusView.setText(details.getStatusChineseName());
        // SRC_ATOP keeps the badge drawable's shape and alpha but paints it in the status colour.
        statusView.getBackground().setColorFilter(details.getStatusTextColor(),
                PorterDuff.Mode.SRC_ATOP);

        amountView.setText(MoneyFormatter.format(details.investmentAmount));
        // This value is concatenated as-is rather than passed through MoneyFormatter, so it
        // appears in its type's default string form.
        expectedBenefitView.setText(details.expectedBenefit + "");
        // Settled interest is always shown as "0.00" here, whatever the response holds.
        settledInterestView.setText("0.00");
        // The rate arrives as a fraction. For example, 0.085 × 100 = 8.5, which is formatted and
        // followed by "%".
        benefitView.setText(MoneyFormatter.format(details.interestRate * 100d) + "%");
        totalTimeView.setText(details.days + "天");
        endDateView.setText(details.endAt);
        // Both the investment date and the start date display interestAt.
        investmentDateView.setText(details.interestAt);
        startDateView.setText(details.interestAt);

        // Without a token, the share row keeps the visibility set in the layout and
        // investmentToken keeps its previous value.
        if (StringUtils.isNotEmpty(details.investmentToken)) {
            investmentToken = details.investmentToken;
            shareContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {
        // The loading state stays on the prompt view until a callback changes it. The prompt
        // listener also gets this fragment.
        promptView.showLoading();
        promptView.setOnPromptClickListener(new RongQiBaoPromptListener(this));

        // The fragment itself is the click listener for all three views. onViewClick tells them
        // apart by id.
        statusContainer.setOnClickListener(this);
        planDetailsView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }


    @Override
    protected void release() {
    }

    private void loadQuestion() {
        request(getUrlHelper().getQuestionUrl(), QuestionHtmlModel.class, new RongQiBaoQuestionCallback(this));
    }

    void loadData() {
        // The URL is built from an empty path. The record to fetch is identified by the params
        // built from investmentId. requestTag ties the call to this fragment's requests.
        HttpUtils.request(requestTag, InvestmentRequestShowResultJsonBodyModel.class,
                ApiHelper.buildUrl(""),
                apiManager.getInvestmentRequestDetailParams(investmentId), new RongQiBaoDetailsCallback(this));
    }

    private void showSharePrompt() {
        // "InvestmentRongQiBao" is passed as the share type key together with the token kept by
        // bindDetails.
        sharePopup = new SharePopupWindow((BaseActivity) getActivity(), "InvestmentRongQiBao", investmentToken);
        sharePopup.showAtLocation(findView(R.id.prompt), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // bodyModel is set only by the details callback, so a tap before a load has finished
        // does nothing.
        if (v.getId() == statusContainer.getId()) {
            if (bodyModel == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), ReturnMoneyDetailsActivity.class);
            // The progress list is sent as a JSON string. ReturnMoneyDetailsActivity receives the
            // status name under "time".
            intent.putExtra("KEY_DATA",
                    JsonUtils.getInstance().toJson(bodyModel.body.investmentProgresses));
            intent.putExtra("time"
                    , bodyModel.body.investmentRequestShowResult.getStatusChineseName());
            startActivity(intent);
        } else if (v.getId() == planDetailsView.getId()) {
            // For example, productId 12 and investmentId 34 give
            // "/enterpriseLoans/detail.html?id=12&investmentId=34", which getFullUrl then expands.
            // A tap before binding sends id=0.
            SchemeUtils.parseSchemeOrUrl(this,
                    getUrlHelper().getFullUrl("/enterpriseLoans/detail.html?id=" + productId
                    + "&investmentId=" + investmentId));
        } else if (v.getId() == shareButton.getId()) {
            showSharePrompt();
        }
    }

}
