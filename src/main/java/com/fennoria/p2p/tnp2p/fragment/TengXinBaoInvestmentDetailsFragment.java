/*
 * Shows one TengXinBao investment, including its repayment and transfer state. Setup inflates the
 * layout, finds the views, wires clicks, and requests both the detail record and a question page
 * through callbacks that hold this fragment. bindDetails fills the header, then picks which rows
 * show from statusCn and status. For a transfer in progress it starts a countdown to the transfer
 * expiry. Clicks open the progress, collection-plan, transfer-record and transfer-apply screens,
 * or web pages. The action button opens the contract. All of these read the shared bodyModel, so
 * it must hold a response before they run.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.MyTransferRecordListActivity;
import com.fennoria.p2p.tnp2p.activity.ReturnMoneyDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.ReturnMoneyPlanListActivity;
import com.fennoria.p2p.tnp2p.activity.TransferApplyActivity;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.InvestmentShowResultJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.InvestmentShowResultModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.util.ApiHelper;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.JsonUtils;
import com.fennoria.p2p.tnp2p.util.MoneyFormatter;
import com.fennoria.p2p.tnp2p.util.StringUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.PromptView;
import com.fennoria.p2p.tnp2p.view.SharePopupWindow;

public class TengXinBaoInvestmentDetailsFragment extends BaseFragment {

    /**
     * Package-private, so the callback classes in this package can assign it. bindDetails,
     * onViewClick and onActionClick all read its body.
     */
    InvestmentShowResultJsonBodyModel bodyModel;
    private TextView nameView;
    private TextView statusView;
    private TextView transferStatusView;
    private TextView amountView;
    private TextView investmentDateView;
    private TextView timeView;
    private TextView expectedBenefitView;
    private TextView benefitView;
    private TextView nextDateText;
    private TextView transferMoneyView;
    private View keepProjectView;
    private View nextDateContainer;
    private View transferRecordView;
    private View planDetailsView;
    private View statusContainer;
    private View infoView;
    private View tempView;
    private View shareContainer;

    PromptView promptView;
    private long investmentId;
    private long productId;
    private ApiHelper apiManager;
    TextView transferButton;
    Button shareButton;
    /**
     * Only one timer is kept. startCountDown cancels the previous one before replacing it.
     */
    private CountDownTimer countDownTimer;
    private SharePopupWindow sharePopup;
    private String investmentToken;

    public static TengXinBaoInvestmentDetailsFragment newInstance(long investmentId) {
        TengXinBaoInvestmentDetailsFragment fra = new TengXinBaoInvestmentDetailsFragment();
        // investmentId lives only in this field and is not put into the fragment's arguments.
        fra.investmentId = investmentId;
        return fra;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_investment_details_tengxinbao, container, false);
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
        timeView = (TextView) findView(R.id.header_investment_details_time);

        statusView = (TextView) findView(R.id.header_investment_details_status);
        statusContainer = findView(R.id.header_investment_details_status2);

        transferStatusView = (TextView) findView(R.id.fra_investment_details_tengxinbao_status3);
        amountView = (TextView) findView(R.id.header_investment_details_amount);
        investmentDateView = (TextView) findView(R.id.header_investment_details_investment_at);
        expectedBenefitView = (TextView) findView(R.id.header_investment_details_expected_benefit);
        benefitView = (TextView) findView(R.id.header_investment_details_benefit);
        keepProjectView = findView(R.id.fra_investment_details_keep_project);
        nextDateText = (TextView) findView(R.id.header_investment_details_date);
        nextDateContainer = findView(R.id.fra_investment_details_tengxinbao_next_date);
        transferRecordView = findView(R.id.fra_investment_details_transfer_record);
        planDetailsView = findView(R.id.fra_investment_details_plan_details);
        infoView = findView(R.id.fra_investment_details_tengxinbao_info);
        transferButton = (TextView) findView(R.id.fra_investment_details_tengxinbao_transfer_btn);
        transferMoneyView = (TextView) findView(R.id.fra_investment_details_tengxinbao_transfer_money);
        tempView = findView(R.id.temp_3);

        shareContainer = findView(R.id.ll_investment_details_share);
        shareButton = (Button) findView(R.id.fra_investment_details_share);
    }

    private void bindDetails(InvestmentShowResultModel details) {
        productId = details.productId;
        nameView.setText(details.title);

        // The investment time row is hidden when investmentAt is null or empty, and shown
        // otherwise.
        if (!TextUtils.isEmpty(details.investmentAt)) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(details.investmentAt);
        } else {
            timeView.setVisibility(View.GONE);
        }
        statusView.setText(details.getStatusChineseName());
        statusView.getBackground().setColorFilter(details.getStatusTextColor(),
                PorterDuff.Mode.SRC_ATOP);
        amountView.setText(MoneyFormatter.format(details.investmentAmount));
        // The expected-benefit view shows settledPrincipalAndInterest. expectedBenefit goes into
        // investmentDateView below, under the label set just before it.
        expectedBenefitView.setText(MoneyFormatter.format(details.settledPrincipalAndInterest));
        // The rate arrives as a fraction. For example, 0.085 × 100 = 8.5 is formatted, then placed
        // into the common_percent string.
        benefitView.setText(String.format(getString(R.string.common_percent),
                (MoneyFormatter.format(details.interestRate * 100D))));
        nextDateText.setText(details.nextCollectionDay);
        transferMoneyView.setText(getString(R.string.common_expectyields_with_unit));
        investmentDateView.setText(MoneyFormatter.format(details.expectedBenefit));

        // Without a token, the share row keeps its layout visibility and investmentToken keeps its
        // previous value.
        if (StringUtils.isNotEmpty(details.investmentToken)) {
            investmentToken = details.investmentToken;
            shareContainer.setVisibility(View.VISIBLE);
        }

        // equals is called on statusCn and status, so both must be non-null in the response. The
        // settled status hides the next-collection row and its separator.
        if (details.statusCn.equals("已结清")) {
            nextDateContainer.setVisibility(View.GONE);
            tempView.setVisibility(View.GONE);
        } else {
            nextDateContainer.setVisibility(View.VISIBLE);
            // SIGNED and OVERDUE show the transfer section. The button is enabled from
            // canTransfer, and its text is either "转让" or the reason transfer is refused.
            if (details.status.equals("SIGNED") || details.status.equals("OVERDUE")) {
                findView(R.id.fra_investment_details_tengxinbao_transfer).setVisibility(View.VISIBLE);
                transferButton.setOnClickListener(this);
                transferButton.setEnabled(details.canTransfer);
                transferButton.setText(details.canTransfer ? "转让" : details.canNotTransferReason);
                // For an overdue investment, the next-date row is relabelled and shows overdueDays
                // through the common_term_day format instead of the next collection day.
                if (details.status.equals("OVERDUE")) {
                    transferStatusView.setText("逾期天数");
                    nextDateText.setText(String.format(this.getString(R.string.common_term_day),details.overdueDays));
                }
            } else if (details.status.equals("TRANSFERRING")) {
                findView(R.id.fra_investment_details_tengxinbao_transfer).setVisibility(View.VISIBLE);
                transferButton.setEnabled(details.canTransfer);
                startCountDown(details);
            } else if (details.status.equals("TRANSFERRED")) {
                investmentDateView.setText(MoneyFormatter.format(details.transferPrice));
                transferMoneyView.setText("转让价格");
            }
        }

        // bindDetails reads bodyModel directly, so bodyModel must be assigned before bindDetails
        // is called. A null or empty plan list hides the row and its separator.
        if (null == bodyModel.body.collectionPlanResults || bodyModel.body.collectionPlanResults.size() == 0) {
            keepProjectView.setVisibility(View.GONE);
            findView(R.id.tempId2).setVisibility(View.GONE);
        }

        if (null == bodyModel.body.transferRecords || bodyModel.body.transferRecords.size() == 0) {
            transferRecordView.setVisibility(View.GONE);
            findView(R.id.tempId1).setVisibility(View.GONE);
        } else {
            // The record row only becomes clickable when there is at least one transfer record.
            transferRecordView.setOnClickListener(this);
        }
    }

    @Override
    protected void initListeners() {
        // The loading state stays on the prompt view until a callback changes it.
        promptView.showLoading();
        promptView.setOnPromptClickListener(new TengXinBaoPromptListener(this));
        // transferButton and transferRecordView are not wired here. bindDetails attaches their
        // listeners only when their conditions hold.
        keepProjectView.setOnClickListener(this);
        statusContainer.setOnClickListener(this);
        planDetailsView.setOnClickListener(this);
        infoView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }


    @Override
    protected void release() {
    }

    private void loadQuestion() {
        request(getUrlHelper().getQuestionUrl(), QuestionHtmlModel.class, new TengXinBaoQuestionCallback(this));
    }

    public void startCountDown(InvestmentShowResultModel details) {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        // The remaining time is measured against the server clock from ConfigModelManager, not the
        // device clock. For example, expiry 1,000,000 and server time 940,000 give 60,000. The
        // result is zero or negative if the expiry has already passed.
        long offset = details.transferExpiredAt - ConfigModelManager.getInstance().getServerTime();

        // The timer gets the fragment and the model, and is started at once with a step of 1000.
        countDownTimer = new TengXinBaoCountDownTimer(this,offset, 1000, details).start();
    }

    void loadData() {
        // The URL is built from an empty path. The record to fetch is identified by the params
        // built from investmentId.
        HttpUtils.request(requestTag, InvestmentShowResultJsonBodyModel.class,
                ApiHelper.buildUrl(""),
                apiManager.getInvestmentDetailParams(investmentId), new TengXinBaoDetailsCallback(this));
    }

    private void showSharePrompt() {
        sharePopup = new SharePopupWindow((BaseActivity) getActivity(), "InvestmentTengXinBao", investmentToken);
        sharePopup.showAtLocation(findView(R.id.prompt), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // This branch reads bodyModel.body without a null check, so the status row must not be
        // tapped before a response is stored.
        if (v.getId() == statusContainer.getId()) {
            Intent intent = new Intent(getActivity(), ReturnMoneyDetailsActivity.class);
            intent.putExtra("KEY_DATA",
                    JsonUtils.getInstance().toJson(bodyModel.body.investmentProgresses));
            // While repayment is in progress, "time" carries instalment progress such as 3/12
            // followed by "期", and "intro" carries the status name. Any other status sends only
            // the status name as "time".
            if (bodyModel.body.investmentShowResult.getStatusChineseName().equals("回款中")) {
                intent.putExtra("time"
                        , bodyModel.body.investmentShowResult.settledInstalments + "/"
                                + bodyModel.body.investmentShowResult.totalNumberOfInstallments + "期");
                intent.putExtra("intro"
                        , bodyModel.body.investmentShowResult.getStatusChineseName());
            } else {
                intent.putExtra("time"
                        , bodyModel.body.investmentShowResult.getStatusChineseName());
            }

            startActivity(intent);
        } else if (v.getId() == keepProjectView.getId()) {
            Intent intent = new Intent(getActivity(), ReturnMoneyPlanListActivity.class);
            // KEY_FROM 2 tells ReturnMoneyPlanListActivity where it was opened from. The plan list
            // is sent as a JSON string.
            intent.putExtra("KEY_FROM", 2);
            intent.putExtra("mDataString",
                    JsonUtils.getInstance().toJson(bodyModel.body.collectionPlanResults));
            startActivity(intent);
        } else if (v.getId() == transferRecordView.getId()) {
            Intent intent = new Intent(getActivity(), MyTransferRecordListActivity.class);
            intent.putExtra("mDataString",
                    JsonUtils.getInstance().toJson(bodyModel.body.transferRecords));
            startActivity(intent);
        } else if (v.getId() == planDetailsView.getId()) {
            // For example, productId 12 and investmentId 34 give
            // "/product/detail.html?id=12&investmentId=34" before getFullUrl.
            SchemeUtils.parseSchemeOrUrl(this, getUrlHelper().getFullUrl("/product/detail.html?id=" + productId
                    + "&investmentId=" + investmentId));
        } else if (v.getId() == infoView.getId()) {
            SchemeUtils.parseSchemeOrUrl(this, getUrlHelper().getFullUrl("/product/info.html?id=" + productId));
        } else if (v.getId() == transferButton.getId()) {
            // The transfer screen receives the investment title and investmentId. This branch is
            // reached only through the listener that bindDetails attaches for SIGNED or OVERDUE.
            Intent intent = new Intent(getActivity(), TransferApplyActivity.class);
            intent.putExtra("name", bodyModel.body.investmentShowResult.title);
            intent.putExtra("investmentId", investmentId);
            startActivity(intent);
        } else if (v.getId() == shareButton.getId()) {
            showSharePrompt();
        }
    }

    @Override
    public void onActionClick() {
        super.onActionClick();
        // Before a response is stored there is no contract URL, so the action does nothing.
        if (null != bodyModel) {
            SchemeUtils.parseSchemeOrUrl(this, bodyModel.body.investmentShowResult.htmlContractUrl);
        }
    }
}
