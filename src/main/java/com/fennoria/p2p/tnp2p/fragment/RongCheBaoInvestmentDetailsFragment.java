/*
 * Shows the details of one car-loan investment, fetched by its id. newInstance records the id, and
 * onActivityCreated reads it back from the arguments and calls loadDetail, whose response is
 * stored in detailBody and passed to bindDetail to fill the header views and share state. init
 * obtains the ApiHelper used to build the request parameters and loads the prompt list shown in
 * promptView. onViewClick routes taps on the status tag, repayment plan, plan details, borrower
 * and share views, and the title's right button opens the contract once the detail is loaded.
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
import com.fennoria.p2p.tnp2p.activity.ReturnMoneyPlanListActivity;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.InvestmentProgressesModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.RongCheBaoInvestmentDetailJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.RongCheBaoInvestmentDetailModel;
import com.fennoria.p2p.tnp2p.util.ApiHelper;
import com.fennoria.p2p.tnp2p.util.AppUtils;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.JsonUtils;
import com.fennoria.p2p.tnp2p.util.MoneyFormatter;
import com.fennoria.p2p.tnp2p.util.StringUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.PromptView;
import com.fennoria.p2p.tnp2p.view.SharePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class RongCheBaoInvestmentDetailsFragment extends BaseFragment {
    /**
     * 仅仅展示数据Fragmnet
     */
    public static RongCheBaoInvestmentDetailsFragment newInstance(long investmentId) {
        // investmentId is also kept in the arguments bundle so it survives if the system recreates
        // this fragment.
        RongCheBaoInvestmentDetailsFragment fragment = new RongCheBaoInvestmentDetailsFragment();
        fragment.investmentId = investmentId;
        Bundle args = new Bundle();
        args.putLong("investmentId", investmentId);
        fragment.setArguments(args);
        return fragment;
    }

    public RongCheBaoInvestmentDetailsFragment() {
        // Required empty public constructor
    }
    /**
     * 头部数据
     */
    private TextView nameText;
    private TextView investmentTimeText;
    private TextView statusText;


    private TextView amountText;
    private TextView investmentAtText;
    private TextView expectedBenefitText;
    private TextView benefitText;

    /**
     * 相关View
     */
    private View keepProjectView;
    private View planDetailsView;
    private View borrowerView;
    PromptView promptView;

    /**
     * 状态tag的view
     */
    private View statusTagView;

    Button shareButton;
    private View shareLayout;
    private SharePopupWindow sharePopup;
    /**
     * Filled by bindDetail only from a non-empty token, at the same time the share layout is made
     * visible; the share popup is built with it.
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
    RongCheBaoInvestmentDetailJsonBodyModel detailBody;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_investment_details_rongchebao, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // The default is the field's current value, so the id set by newInstance stays when
            // the key is absent, and after recreation the argument restores it.
            investmentId = getArguments().getLong("investmentId", investmentId);
        }
        // loadDetail runs every time the activity is created and builds its parameters from
        // dataManager, so init must already have assigned it.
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
        investmentTimeText = findView(R.id.header_investment_details_time);
        statusText = findView(R.id.header_investment_details_status);
        statusTagView = findView(R.id.header_investment_details_status2);
        amountText = findView(R.id.header_investment_details_amount);
        investmentAtText = findView(R.id.header_investment_details_investment_at);
        expectedBenefitText = findView(R.id.header_investment_details_expected_benefit);
        benefitText = findView(R.id.header_investment_details_benefit);

        keepProjectView = findView(R.id.fra_investment_details_keep_project);
        planDetailsView = findView(R.id.fra_investment_details_plan_details);
        borrowerView = findView(R.id.fra_investment_details_rongchebao_borrower);

        shareLayout = findView(R.id.ll_investment_details_share);

        shareButton = findView(R.id.fra_investment_details_share);
    }

    private void bindDetail(RongCheBaoInvestmentDetailModel detail) {
        // productId is kept for the plan-details and borrower URLs; it stays 0 until the first
        // detail response arrives.
        productId = detail.productId;
        nameText.setText(detail.title);
        // The investment time row is hidden, not left blank, when the server sends no time.
        if (!TextUtils.isEmpty(detail.investmentAt)) {
            investmentTimeText.setVisibility(View.VISIBLE);
            investmentTimeText.setText(detail.investmentAt);
        } else {
            investmentTimeText.setVisibility(View.GONE);
        }
        statusText.setText(detail.getStatusChineseName());
        // SRC_ATOP tints the status background with the status colour while keeping its shape.
        statusText.getBackground().setColorFilter(detail.getStatusTextColor(), PorterDuff.Mode.SRC_ATOP);

        amountText.setText(MoneyFormatter.format(detail.amount));
        investmentAtText.setText(detail.nextCollectionAt);
        expectedBenefitText.setText(MoneyFormatter.format(detail.expectInterest));
        benefitText.setText(MoneyFormatter.format(detail.interestAmount));
        // The share layout is only ever shown here, never hidden, so a later response without a
        // token leaves it visible with the previous token.
        if (StringUtils.isNotEmpty(detail.investmentToken)) {
            investmentToken = detail.investmentToken;
            shareLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {
        promptView.reset();
        // A prompt tap either opens the investor page built for the prompt's model number or opens
        // the given URL; an empty URL is ignored.
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {

            @Override
            public void onPromptView(int promptModel) {
                SchemeUtils.parseSchemeOrUrl(RongCheBaoInvestmentDetailsFragment.this, AppUtils.getHtmlInvestorUrl(getActivity(), promptModel));
            }

            @Override
            public void onPromptAction(String url) {
                if(!StringUtils.isNotEmpty(url))return;
                SchemeUtils.parseSchemeOrUrl(RongCheBaoInvestmentDetailsFragment.this,url);
            }
        });
        // All five views share onViewClick, which tells them apart by view id.
        keepProjectView.setOnClickListener(this);
        statusTagView.setOnClickListener(this);
        planDetailsView.setOnClickListener(this);
        borrowerView.setOnClickListener(this);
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

    /**
     * Posts the car-loan parameters for investmentId. On success it hides the loading view when
     * the base class has one, keeps the whole response in detailBody and binds its
     * carLoanInvestment.
     */
    void loadDetail() {
        //投资detail
        HttpUtils.request(activity,
                RongCheBaoInvestmentDetailJsonBodyModel.class,
                ApiHelper.getApiUrl(""),
                dataManager.getCarLoanInvestmentParams(investmentId),
                new JsonRequestListener<RongCheBaoInvestmentDetailJsonBodyModel>() {
                    @Override
                    public void handlerData(RongCheBaoInvestmentDetailJsonBodyModel data) {
                        if (dataLoadingView != null)
                            dataLoadingView.setVisibility(View.GONE);
                        // detailBody is set before binding, so the click handlers that require it
                        // work as soon as the header is filled.
                        detailBody = data;

                        bindDetail(data.body.carLoanInvestment);
                    }
                });

    }
    private void showSharePopup() {

        sharePopup = new SharePopupWindow((BaseActivity) getActivity(), "InvestmentRongCheBao", investmentToken);
        sharePopup.showAtLocation(findView(R.id.prompt), Gravity.CENTER, 0, 0);

    }
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int id = v.getId();
        if (id == statusTagView.getId()) {
            if (detailBody == null) return;
            // Builds the three-step progress passed to the repayment-details screen: 认购成功 and 回款中
            // are always marked finished, and 回款结束 only when the status is PAID or PREPAID.
            List<InvestmentProgressesModel> investmentProgresses = new ArrayList<>();
            InvestmentProgressesModel progressesModel = new InvestmentProgressesModel();
            progressesModel.statusFinished = true;
            progressesModel.status = "认购成功";
            investmentProgresses.add(progressesModel);

            progressesModel = new InvestmentProgressesModel();
            progressesModel.statusFinished = true;
            progressesModel.status = "回款中";
            investmentProgresses.add(progressesModel);


            progressesModel = new InvestmentProgressesModel();
            // detailBody is known to be set here, since taps before the detail response arrives
            // are ignored.
            progressesModel.statusFinished = detailBody.body.carLoanInvestment.status.equals("PAID")
                    || detailBody.body.carLoanInvestment.status.equals("PREPAID");
            progressesModel.status = "回款结束";
            investmentProgresses.add(progressesModel);

            Intent intent = new Intent(getActivity(), ReturnMoneyDetailsActivity.class);

            intent.putExtra("KEY_DATA", JsonUtils.getInstance().toJson(investmentProgresses));
            // While repaying, the screen shows the remaining days with the 距离到期 caption, so 12
            // becomes 12天; any other status shows its Chinese name as the time and sends no
            // caption.
            if (detailBody.body.carLoanInvestment.getStatusChineseName().equals("回款中")) {
                intent.putExtra("time", detailBody.body.carLoanInvestment.remainingDaysToEndedAt + "天");
                intent.putExtra("intro", "距离到期");
            } else {
                intent.putExtra("time", detailBody.body.carLoanInvestment.getStatusChineseName());
            }
            startActivity(intent);
        } else if (id == keepProjectView.getId()) {
            if (detailBody == null) return;
            // The repayment plan list receives the investment id, source marker 1 and the
            // collection plan list as JSON.
            Intent intent = new Intent(getActivity(), ReturnMoneyPlanListActivity.class);
            intent.putExtra("id", investmentId);
            intent.putExtra("KEY_FROM", 1);
            intent.putExtra("mDataString", JsonUtils.getInstance().toJson(detailBody.body.collecPlanRltList));
            startActivity(intent);
        } else if (id == planDetailsView.getId()) {
            // These two pages are not gated on detailBody, so a tap before the response builds the
            // URL with productId 0.
            SchemeUtils.parseSchemeOrUrl(this, getApi().getHtmlUrl("/car/detail.html?id=" + productId + "&investmentId=" + investmentId));
        } else if (id == borrowerView.getId()) {
            SchemeUtils.parseSchemeOrUrl(this, getApi().getHtmlUrl("/car/info.html?id=" + productId));
        } else if (id == shareButton.getId()) {
            showSharePopup();
        }
    }

    @Override
    public void onTitleRightClick() {
        super.onTitleRightClick();
        // Before the detail arrives, the right title button does nothing.
        if (detailBody != null) {
            SchemeUtils.parseSchemeOrUrl(this, detailBody.body.carLoanInvestment.htmlContractUrl);
        }
    }

    @Override
    protected void initData() {

    }
}
