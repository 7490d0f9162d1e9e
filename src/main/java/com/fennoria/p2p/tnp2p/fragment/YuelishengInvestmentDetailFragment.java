/*
 * Shows one tiered plan investment. It fetches the record for the investment id in its arguments
 * and fills the header, a chart of the tiered rates and the done-way row, then routes row clicks
 * to detail, project, web and share screens. The id is read in onCreate, the detail request starts
 * in onActivityCreated, and a question-text request starts from initData. bindHeader and
 * canShowDueManage read investmentDetail.body directly, so a record must be assigned before they
 * run; onActivityResult reloads it after a detail screen returns when the record allows updates.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.KeepProjectActivity;
import com.fennoria.p2p.tnp2p.activity.ReturnMoneyDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.YuelishengReInvestmentDetailsActivity;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.InvestmentByTieredInvestmentResultsJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.TieredPlanInvestmentShowResultModel;
import com.fennoria.p2p.tnp2p.model.YunYingJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.ApiHelper;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.JsonUtils;
import com.fennoria.p2p.tnp2p.util.MoneyFormatter;
import com.fennoria.p2p.tnp2p.util.StringUtils;
import com.fennoria.p2p.tnp2p.util.ToastUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.PromptView;
import com.fennoria.p2p.tnp2p.view.SharePopupWindow;
import com.fennoria.p2p.tnp2p.view.yls.chart.YLSChartOnlyShowView;

public class YuelishengInvestmentDetailFragment extends BaseFragment {
    /**
     * Shared by the return-money and re-investment screens; onActivityResult reloads only for this
     * code.
     */
    public static final int REQUEST_CODE_DETAIL = 1;

    private static final String KEY_INVESTMENT_ID = "investment_id";

    private TextView statusView, expectedBenefitView, benefitView, dateView;
    private TextView amountView, investmentAtView;
    private TextView nameView, lastDayView;
    private TextView nextEndDateView, doneWayDescriptionView;
    private ImageView arrowView;
    ImageView couponGuideView;
    private View keepProjectView, planDetailsView, doneWayView, returnMoneyView, shareArea;
    private String investmentToken;
    private ApiHelper apiService;
    private SharePopupWindow sharePopup;
    private YLSChartOnlyShowView chartView;
    InvestmentByTieredInvestmentResultsJsonBodyModel investmentDetail;
    /**
     * Log tag made from the simple class name.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * planId is copied in bindHeader and is 0 until then; planInvestmentId comes from the
     * arguments in onCreate.
     */
    private long planId, planInvestmentId;

    /**
     * The same value for every instance of this class, so cancelRequest also drops another
     * instance's pending detail request.
     */
    private final String requestTag = "" + getClass().hashCode();
    Button shareButton;
    PromptView promptView;

    public YuelishengInvestmentDetailFragment() {
    }

    public static YuelishengInvestmentDetailFragment newInstance(long investmentId) {
        YuelishengInvestmentDetailFragment fragment = new YuelishengInvestmentDetailFragment();
        Bundle args = new Bundle();
        // Stored in the arguments Bundle so the id survives fragment recreation.
        args.putLong(KEY_INVESTMENT_ID, investmentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments planInvestmentId stays 0.
            planInvestmentId = getArguments().getLong(KEY_INVESTMENT_ID);
            com.d.b.a_2.a(tag, "mPlanInvestmentId:" + planInvestmentId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_yuelisheng_investment_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadInvestmentDetail();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        this.apiService = ApiHelper.getInstance();

        loadQuestionHtml();
    }

    @Override
    protected void initViews() {
        promptView = findView(R.id.prompt);
        nameView = findView(R.id.header_investment_details_name);
        statusView = findView(R.id.header_investment_details_status);
        returnMoneyView = findView(R.id.header_investment_details_status2);
        amountView = findView(R.id.header_investment_details_amount);
        investmentAtView = findView(R.id.header_investment_details_investment_at);
        expectedBenefitView = findView(R.id.header_investment_details_expected_benefit);
        benefitView = findView(R.id.header_investment_details_benefit);
        dateView = findView(R.id.header_investment_details_date);
        nextEndDateView = findView(R.id.fra_investment_details_next_end_date);
        keepProjectView = findView(R.id.fra_investment_details_keep_project);
        planDetailsView = findView(R.id.fra_investment_details_plan_details);
        doneWayView = findView(R.id.fra_investment_details_done_way);
        doneWayDescriptionView = findView(R.id.fra_investment_details_done_way_description);
        shareArea = findView(R.id.ll_investment_details_share);
        shareButton = findView(R.id.fra_investment_details_share);
        chartView = findView(R.id.fra_investment_details_chart);
        lastDayView = findView(R.id.header_investment_details_lastday);
        couponGuideView = findView(R.id.fra_investment_details_coupon_guide);
        arrowView = findView(R.id.ic_arrow);
    }

    /**
     * Fills the header from the tiered show-result model and binds the chart and done-way row from
     * investmentDetail.body, which must already be assigned.
     */
    private void bindHeader(TieredPlanInvestmentShowResultModel model) {
        planId = model.planId;

        nameView.setText(model.planName);
        statusView.setText(model.getStatusChineseName());
        statusView.getBackground().setColorFilter(model.getStatusTextColor(), PorterDuff.Mode.SRC_ATOP);

        amountView.setText(MoneyFormatter.format(model.amount));
        if (!TextUtils.isEmpty(model.investmentAt)) {
            investmentAtView.setText(model.investmentAt);
        }
        expectedBenefitView.setText(MoneyFormatter.format(model.expectedBenefit));
        benefitView.setText(MoneyFormatter.format(model.benefit));
        // The date row shows the start date here; initListeners relabels it to match.
        dateView.setText(model.startDate);
        nextEndDateView.setText(model.nextEndDate);
        // The share area is only ever shown here, never hidden.
        if (StringUtils.isNotEmpty(model.investmentToken)) {
            investmentToken = model.investmentToken;
            shareArea.setVisibility(View.VISIBLE);
        }

        // The chart gets the tier results and a zero-based index for the current period, so
        // currentPeriod 3 marks index 2.
        chartView.setDatas(investmentDetail.body.tieredCollectionPlanResults, investmentDetail.body.tieredPlanInvestmentShowResult.currentPeriod - 1);
        chartView.setXLabel("持有期限（月）");
        chartView.setYLabel("每年预期年华收益率（％）");

            // The row is shown for every status; canShowDueManage only changes how its text and
            // listener are set.
            doneWayView.setVisibility(View.VISIBLE);

            // When due-manage is allowed the description is copied whenever a due-manage object
            // exists, even if the text is empty; otherwise it is copied only if non-empty, and the
            // listener is attached once a record is present.
            if (canShowDueManage()) {
                doneWayView.setOnClickListener(this);
                if (investmentDetail != null && investmentDetail.body.planInvDueManageVo != null) {
                    doneWayDescriptionView.setText(investmentDetail.body.dueHoldOperationDesc);
                }
            } else {
                if(investmentDetail != null){
                    if (!TextUtils.isEmpty(investmentDetail.body.dueHoldOperationDesc)) {
                        doneWayDescriptionView.setText(investmentDetail.body.dueHoldOperationDesc);
                    }
                    doneWayView.setOnClickListener(this);
                }
            }

        // COLLECTING and DONE hide the arrow, and for those statuses the done-way click opens no
        // screen.
        if (model.status.equals("COLLECTING") || model.status.equals("DONE")) {
            arrowView.setVisibility(View.GONE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when the status is neither DONE nor COLLECTING and the record allows updates or has any
     * non-null due-hold description; for example canUpdate false with an empty but non-null
     * description still returns true.
     */
    private boolean canShowDueManage() {
        return !investmentDetail.body.tieredPlanInvestmentShowResult.status.equals("DONE") &&
                !investmentDetail.body.tieredPlanInvestmentShowResult.status.equals("COLLECTING") &&
                (investmentDetail.body.canUpdate || investmentDetail.body.dueHoldOperationDesc != null);
    }

    @Override
    protected void initListeners() {
        promptView.showLoading();
        promptView.setOnPromptClickListener(new YuelishengPromptListener(this));
        // doneWayView is wired in bindHeader instead, once a record is bound.
        keepProjectView.setOnClickListener(this);
        returnMoneyView.setOnClickListener(this);
        planDetailsView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Relabels the date row to go with the start date that bindHeader puts there.
        lastDayView.setText("起息日");
    }

    private void loadQuestionHtml() {
        request(getUrlHelper().getQuestionHtmlUrl(), QuestionHtmlModel.class, new YuelishengQuestionCallback(this));
    }

    void loadInvestmentDetail() {
        // Cancels any pending request under the shared tag before issuing a new one, so reloads do
        // not overlap.
        cancelRequest(requestTag);
        HttpUtils.request(requestTag, InvestmentByTieredInvestmentResultsJsonBodyModel.class,
                ApiHelper.getApiUrl(""),
                apiService.tieredInvestmentDetailParams(0, planInvestmentId),
                new YuelishengDetailCallback(this));
    }

    private void showSharePopup() {
        // Uses a fixed InvestmentTiered page name; a new popup is built on each click and centred
        // over the prompt view.
        sharePopup = new SharePopupWindow((BaseActivity) getActivity(), "InvestmentTiered", investmentToken);
        sharePopup.showAtLocation(findView(R.id.prompt), Gravity.CENTER, 0, 0);
    }

    final void loadOperateConfig() {
        request(ApiHelper.getResourceUrl("/operateConfig.json"), YunYingJsonBodyModel.class, new YuelishengOperateConfigCallback(this));
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        int id = v.getId();
        // These branches read investmentDetail.body, so they rely on a record having loaded.
        if (id == returnMoneyView.getId()) {
            Intent intent = new Intent(getActivity(), ReturnMoneyDetailsActivity.class);
            // Only the progress list, as JSON, goes to the return-money screen.
            intent.putExtra("KEY_DATA", JsonUtils.getInstance().toJson(investmentDetail.body.investmentProgresses));
            startActivityForResult(intent, REQUEST_CODE_DETAIL);
        } else if (id == keepProjectView.getId()) {
            Intent intent = new Intent(getActivity(), KeepProjectActivity.class);
            intent.putExtra("INTENT_PLAN_INVESTMENT_ID", planInvestmentId);
            // Plan type is sent as TIERED, along with the full project list from the record.
            intent.putExtra("INTENT_PLAN_TYPE", "TIERED");
            intent.putParcelableArrayListExtra("INTENT_KEEP_PROS", investmentDetail.body.investmentByPlanInvestmentResults);
            startActivity(intent);
        } else if (id == planDetailsView.getId()) {
            // With planId 7 and planInvestmentId 42 this becomes
            // /tieredProduct/detail.html?id=7&investmentId=42 before the full URL is built.
            String url = "/tieredProduct/detail.html?id=" + planId + "&investmentId=" + planInvestmentId;
            SchemeUtils.parseSchemeOrUrl(this, getUrlHelper().getFullUrl(url));
        } else if (id == doneWayView.getId()) {
            // DONE does nothing, COLLECTING shows a toast, and any other status opens the
            // re-investment screen for a result.
            if (!investmentDetail.body.tieredPlanInvestmentShowResult.status.equals("DONE")) {
                if (investmentDetail.body.tieredPlanInvestmentShowResult.status.equals("COLLECTING")) {
                    ToastUtils.getInstance().show(getString(R.string.common_collecting_tips));
                } else {
                    Intent intent = new Intent(getActivity(), YuelishengReInvestmentDetailsActivity.class);
                    intent.putExtra("INTENT_PLAN_INVESTMENT_ID", planInvestmentId);
                    startActivityForResult(intent, REQUEST_CODE_DETAIL);
                }
            }
        } else if (shareButton.getId() == id) {
            showSharePopup();
        }
    }

    @Override
    public void onContractClick() {
        super.onContractClick();
        // Opens the contract link only after a record has loaded.
        if (investmentDetail != null) {
            SchemeUtils.parseSchemeOrUrl(this, investmentDetail.body.tieredPlanInvestmentShowResult.htmlContractUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code triggers the reload, provided a record exists and reports canUpdate.
        if (requestCode == REQUEST_CODE_DETAIL && investmentDetail != null && investmentDetail.body.canUpdate) {
            loadInvestmentDetail();
        }
    }

    @Override
    protected void setupRightAction() {
        // Clicks on the title bar's right view are sent to this fragment's click handler.
        getTitleBar().getRightView().setOnClickListener(this);
    }
}
