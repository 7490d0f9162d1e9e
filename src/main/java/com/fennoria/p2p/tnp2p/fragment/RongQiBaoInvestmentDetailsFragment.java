/*
 * Shows the details of one enterprise-loan investment, fetched by its id, using the same flow as
 * the car-loan detail screen. The id comes from newInstance and the arguments, onActivityCreated
 * calls loadDetail, and the stored response feeds bindDetail and the click handlers. The header
 * adds settled interest, rate, term, end date and interest start date. A status-tag tap opens the
 * repayment progress sent by the server, plan details opens a web page with the product and
 * investment ids, and the share button opens a popup carrying the investment token.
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
import com.fennoria.p2p.tnp2p.model.InvestmentShowResultJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.InvestmentShowResultModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.util.ApiHelper;
import com.fennoria.p2p.tnp2p.util.AppUtils;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.JsonUtils;
import com.fennoria.p2p.tnp2p.util.MoneyFormatter;
import com.fennoria.p2p.tnp2p.util.StringUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.PromptView;
import com.fennoria.p2p.tnp2p.view.SharePopupWindow;

import java.math.BigDecimal;

public class RongQiBaoInvestmentDetailsFragment extends BaseFragment {
    /**
     * 仅仅展示数据Fragmnet
     */
    public static RongQiBaoInvestmentDetailsFragment newInstance(long investmentId) {
        RongQiBaoInvestmentDetailsFragment fragment = new RongQiBaoInvestmentDetailsFragment();
        fragment.investmentId = investmentId;
        Bundle args = new Bundle();
        args.putLong("investmentId", investmentId);
        fragment.setArguments(args);
        return fragment;
    }

    public RongQiBaoInvestmentDetailsFragment() {
        // Required empty public constructor
    }
    /**
     * 头部数据
     */
    private TextView nameText;
    private TextView statusText;

    private TextView amountText;
    private TextView expectedBenefitText;
    private TextView settledInterestText;
    private TextView benefitText;
    private TextView investmentDateText;
    private TextView totalTimeText;
    private TextView endAtText;
    private TextView startDateText;

    /**
     * 相关View
     */
    private View planDetailsView;
    PromptView promptView;

    /**
     * 状态tag的view
     */
    private View statusTagView;

    Button shareButton;
    private View shareLayout;
    private SharePopupWindow sharePopup;
    /**
     * Filled by bindDetail only from a non-empty token, when the share layout is also shown; the
     * share popup is built with it.
     */
    private String investmentToken;

    /**
     * 数据manager
     */
    private ApiHelper dataManager;
    /**
     * 投资id
     */
    private long investmentId;

    /**
     * 产品id
     */
    private long productId;

    /**
     * 详情请求数据
     */
    InvestmentShowResultJsonBodyModel detailBody;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_investment_details_rongqibao, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // The default is the field's current value, so the id set by newInstance survives a
            // missing key, and the argument restores it after recreation.
            investmentId = getArguments().getLong("investmentId", investmentId);
        }
        // loadDetail builds its parameters from dataManager, so init must have assigned it before
        // the activity is created.
        loadDetail();

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        dataManager = ApiHelper.getInstance();
        loadQuestionHtml();
    }

    @Override
    protected void initViews() {
        promptView = findView(R.id.prompt);
        nameText = findView(R.id.header_investment_details_name);
        statusText = findView(R.id.header_investment_details_status);
        statusTagView = findView(R.id.header_investment_details_status2);
        amountText = findView(R.id.header_investment_details_amount);
        expectedBenefitText = findView(R.id.header_investment_details_expected_benefit);
        benefitText = findView(R.id.header_investment_details_benefit);

        planDetailsView = findView(R.id.fra_investment_details_plan_details);
        investmentDateText =findView(R.id.headr_investment_details_investment_date);
        totalTimeText=findView(R.id.header_investment_details_investment_total_time);
        endAtText=findView(R.id.header_investment_details_investment_endat);
        settledInterestText=findView(R.id.header_investment_details_settled_interest);
        startDateText=findView(R.id.header_investment_details_start_date);

        shareLayout = findView(R.id.ll_investment_details_share);

        shareButton = findView(R.id.fra_investment_details_share);
    }

    private void bindDetail(InvestmentShowResultModel detail) {
        // productId is used only in the plan-details URL and stays 0 until the first response.
        productId = detail.productId;
        nameText.setText(detail.title);
        statusText.setText(detail.getStatusChineseName());
        statusText.getBackground().setColorFilter(detail.getStatusTextColor(), PorterDuff.Mode.SRC_ATOP);

        amountText.setText(MoneyFormatter.format(detail.investmentAmount));
        // Expected benefit is shown as the raw number's string form, without MoneyFormatter.
        expectedBenefitText.setText(detail.expectedBenefit+"");
        // Settled interest is rounded half-up to two places, so 12.345 shows 12.35 and 12.344
        // shows 12.34.
        settledInterestText.setText(detail.settledInterest.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        // The rate fraction is scaled to percent before formatting, so 0.075 gives about 7.5
        // followed by %.
        benefitText.setText(MoneyFormatter.format(detail.interestRate* 100) + "%");
        // The term is a count of days, so 90 shows 90天.
        totalTimeText.setText(detail.days+"天");
        endAtText.setText(detail.endAt);
        // The investment date and the start date both show interestAt.
        investmentDateText.setText(detail.interestAt);
        startDateText.setText(detail.interestAt);
        // As on the car-loan screen, the share layout is only ever made visible here, never hidden
        // again.
        if (StringUtils.isNotEmpty(detail.investmentToken)) {
            investmentToken = detail.investmentToken;
            shareLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initListeners() {
        promptView.reset();
        // A prompt tap either opens the investor page for the prompt's model number or opens the
        // given URL; an empty URL is ignored.
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {

            @Override
            public void onPromptView(int promptModel) {
                SchemeUtils.parseSchemeOrUrl(RongQiBaoInvestmentDetailsFragment.this, AppUtils.getHtmlInvestorUrl(getActivity(), promptModel));
            }

            @Override
            public void onPromptAction(String url) {
                if(!StringUtils.isNotEmpty(url))return;
                SchemeUtils.parseSchemeOrUrl(RongQiBaoInvestmentDetailsFragment.this,url);
            }
        });
        // The three views share onViewClick, which tells them apart by view id.
        statusTagView.setOnClickListener(this);
        planDetailsView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void loadQuestionHtml() {
        request(getApi().getQuestionHtmlUrl(), QuestionHtmlModel.class, new WebDataListener<QuestionHtmlModel>() {
            @Override
            public void handlerData(QuestionHtmlModel data) {
                promptView.setPromptList(data.body);
            }
        });
    }

    void loadDetail() {
        //投资detail
        HttpUtils.request(activity,
                InvestmentShowResultJsonBodyModel.class,
                ApiHelper.getApiUrl(""),
                dataManager.getInvestmentShowParams(investmentId),
                new JsonRequestListener<InvestmentShowResultJsonBodyModel>() {
                    @Override
                    public void handlerData(InvestmentShowResultJsonBodyModel data) {
                        if (dataLoadingView != null)
                            dataLoadingView.setVisibility(View.GONE);
                        detailBody = data;
                        bindDetail(data.body.investmentShowResult);
                    }
                });

    }
    private void showSharePopup() {

        sharePopup = new SharePopupWindow((BaseActivity) getActivity(), "InvestmentRongQiBao", investmentToken);
        sharePopup.showAtLocation(findView(R.id.prompt), Gravity.CENTER, 0, 0);


    }
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int id = v.getId();
        if (id == statusTagView.getId()) {
            if (detailBody == null) {
                return;
            }

            Intent intent = new Intent(getActivity(), ReturnMoneyDetailsActivity.class);

            // Unlike the car loan screen, progress steps come from the server; nothing opens
            // until detailBody is loaded.
            intent.putExtra("KEY_DATA", JsonUtils.getInstance().toJson(detailBody.body.investmentProgresses));
            // The status name is always passed as the time here; no remaining-days caption is
            // sent.
            intent.putExtra("time", detailBody.body.investmentShowResult.getStatusChineseName());

            startActivity(intent);
        } else if (id == planDetailsView.getId()) {
            // Not gated on detailBody, so a tap before the response builds the URL with productId
            // 0.
            SchemeUtils.parseSchemeOrUrl(this, getApi().getHtmlUrl("/enterpriseLoans/detail.html?id=" + productId + "&investmentId=" + investmentId));
        }  else if (id == shareButton.getId()) {
            showSharePopup();
        }
    }

    @Override
    public void onTitleRightClick() {
        super.onTitleRightClick();
        // Before the detail arrives, the right title button does nothing.
        if (detailBody != null) {
            SchemeUtils.parseSchemeOrUrl(this, detailBody.body.investmentShowResult.htmlContractUrl);
        }
    }

    @Override
    protected void initData() {

    }
}
