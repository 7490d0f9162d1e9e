/*
 * Shows one TengXinBao investment request. Setup inflates the layout, finds the views, wires
 * clicks, and requests both the detail record for investmentId and a question page through
 * callbacks that hold this fragment. bindDetails fills the header, keeps productId for the web
 * links, and keeps the share token when present. Clicks open a progress screen from bodyModel,
 * product detail or info pages keyed by productId, or a share popup. The loaders and the click
 * handler share bodyModel, productId and investmentToken as state.
 */
package com.fennoria.p2p.tnp2p.fragment;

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

public class TengXinBaoInvestmentRequestDetailsFragment extends BaseFragment {

    /**
     * Package-private, so the callback classes in this package can assign it. The status-row click
     * reads it without a null check.
     */
    InvestmentRequestShowResultJsonBodyModel bodyModel;
    private TextView statusView;
    private TextView nameView;
    private TextView investmentDateView;
    private TextView amountView;
    private TextView investmentTimeView;
    private TextView benefitView;

    private View planDetailsView;
    private View statusContainer;
    private View shareContainer;

    private View infoView;
    PromptView promptView;
    Button shareButton;
    private long investmentId;
    private long productId;
    private ApiHelper apiManager;
    private SharePopupWindow sharePopup;
    private String investmentToken;

    public static TengXinBaoInvestmentRequestDetailsFragment newInstance(long investmentId) {
        TengXinBaoInvestmentRequestDetailsFragment fra = new TengXinBaoInvestmentRequestDetailsFragment();
        // investmentId lives only in this field and is not put into the fragment's arguments.
        fra.investmentId = investmentId;
        return fra;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_investment_details_tengxinbao_request, container, false);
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
        loadQuestion();
    }

    @Override
    protected void initViews() {

        promptView = (PromptView) findView(R.id.prompt);

        nameView = (TextView) findView(R.id.header_investment_details_name);

        statusView = (TextView) findView(R.id.header_investment_details_status);
        statusContainer = findView(R.id.header_investment_details_status2);

        amountView = (TextView) findView(R.id.header_investment_details_amount);
        investmentDateView = (TextView) findView(R.id.header_investment_details_investment_at);
        investmentTimeView = (TextView) findView(R.id.header_investment_details_expected_benefit);
        benefitView = (TextView) findView(R.id.header_investment_details_benefit);
        planDetailsView = findView(R.id.fra_investment_details_plan_details);
        infoView = findView(R.id.fra_investment_details_tengxinbao_info);

        shareContainer = findView(R.id.ll_investment_details_share);
        shareButton = (Button) findView(R.id.fra_investment_details_share);
    }

    private void bindDetails(InvestmentRequestShowResultModel details) {
        productId = details.productId;
        nameView.setText(details.title);
        statusView.setText(details.getStatusChineseName());
        statusView.getBackground().setColorFilter(details.getStatusTextColor(),
                PorterDuff.Mode.SRC_ATOP);

        amountView.setText(MoneyFormatter.format(details.investmentAmount));
        // investmentDateView displays the formatted expectedBenefit. The investment time goes into
        // investmentTimeView below.
        investmentDateView.setText(MoneyFormatter.format(details.expectedBenefit));

        // The time view is hidden when investmentAt is null or empty.
        if (!TextUtils.isEmpty(details.investmentAt)) {
            investmentTimeView.setVisibility(View.VISIBLE);
            investmentTimeView.setText(details.investmentAt);
        } else {
            investmentTimeView.setVisibility(View.GONE);
        }
        // The rate arrives as a fraction. For example, 0.085 × 100 = 8.5 is formatted and followed
        // by "%".
        benefitView.setText(MoneyFormatter.format(details.interestRate * 100D) + "%");

        // Without a token, the share row keeps its layout visibility and investmentToken keeps its
        // previous value.
        if (StringUtils.isNotEmpty(details.investmentToken)) {
            investmentToken = details.investmentToken;
            shareContainer.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initListeners() {
        // The loading state stays on the prompt view until a callback changes it. The prompt
        // listener gets this fragment.
        promptView.showLoading();
        promptView.setOnPromptClickListener(new RequestPromptListener(this));

        statusContainer.setOnClickListener(this);
        planDetailsView.setOnClickListener(this);
        infoView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }


    @Override
    protected void release() {
    }

    /**
     * The question page result goes to its own callback, separate from the detail record.
     */
    public void loadQuestion() {
        request(getUrlHelper().getQuestionUrl(), QuestionHtmlModel.class, new RequestQuestionCallback(this));
    }

    void loadData() {
        // The URL is built from an empty path. The record to fetch is identified by the params
        // built from investmentId. requestTag ties the call to this fragment's requests.
        HttpUtils.request(requestTag, InvestmentRequestShowResultJsonBodyModel.class,
                ApiHelper.buildUrl(""),
                apiManager.getInvestmentRequestDetailParams(investmentId), new RequestDetailsCallback(this));
    }

    private void showSharePrompt() {
        // The same "InvestmentTengXinBao" share type key is used as in the investment details
        // screen, with this request's token.
        sharePopup = new SharePopupWindow((BaseActivity) getActivity(), "InvestmentTengXinBao", investmentToken);
        sharePopup.showAtLocation(findView(R.id.prompt), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // bodyModel must already hold a response here, because its body is read directly.
        if (v.getId() == statusContainer.getId()) {
            Intent intent = new Intent(getActivity(), ReturnMoneyDetailsActivity.class);
            intent.putExtra("KEY_DATA",
                    JsonUtils.getInstance().toJson(bodyModel.body.investmentProgresses));
            intent.putExtra("time"
                    , bodyModel.body.investmentRequestShowResult.getStatusChineseName());
            startActivity(intent);
        } else if (v.getId() == planDetailsView.getId()) {
            // For example, productId 12 and investmentId 34 give
            // "/product/detail.html?id=12&investmentId=34" before getFullUrl. A tap before binding
            // sends id=0.
            SchemeUtils.parseSchemeOrUrl(this, getUrlHelper().getFullUrl("/product/detail.html?id=" + productId
                    + "&investmentId=" + investmentId));
        } else if (v.getId() == infoView.getId()) {
            // The info page needs only productId, not the investment id.
            SchemeUtils.parseSchemeOrUrl(this, getUrlHelper().getFullUrl("/product/info.html?id=" + productId));
        } else if (v.getId() == shareButton.getId()) {
            showSharePrompt();
        }
    }

}
