/*
 * Shows the detail of one tiered plan investment. The investment id comes from the arguments, and
 * a POST request fetches the detail. On success the response is kept in detailModel and fills the
 * header, chart, due-way row, arrow and interest-coupon row. Two independent requests load the
 * share button title and, when the detail says canUpdate, an operate config for a guide image.
 * Clicks go through onViewClick, which sends an analytics event and opens the matching screen or
 * page. Screens started with REQUEST_CODE_REFRESH reload the detail on return. Most click and fill
 * paths read detailModel.body unguarded, so they rely on a successful load having come first.
 */
package com.fennoria.p2p.tnp2p.fragment.investmentdetail;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.StringUtils;
import com.fenlalia.libaray.util.Logger;
import com.pelvania.analysislibrary.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.KeepProjectActivity;
import com.fennoria.p2p.tnp2p.activity.ReturnMoneyDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.YuelishengReInvestmentDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseTitleBarActivity;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.InvestmentByTieredInvestmentResultsJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.TieredPlanInvestmentShowResultModel;
import com.fennoria.p2p.tnp2p.model.YunYingJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.GsonFactory;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.SharePaySuccessPopup;
import com.fennoria.p2p.tnp2p.view.yls.chart.YLSChartOnlyShowView;

import rx.functions.Action1;

/**
 * 月利升投资记录详情页
 */
@NBSInstrumented
public class YuelishengInvestmentDetailFragment extends BaseFragment {

    /**
     * Bundle key that newInstance writes the investment id under and onCreate reads it back from.
     */
    private static final String KEY_INVESTMENT_ID = "investment_id";


    /**
     * 重新加载
     */
    public final static int REQUEST_CODE_REFRESH = 1;

    /**
     * Use this factory instead of the constructor: the id travels in the argument bundle, which
     * the framework restores when it re-creates the fragment.
     */
    public static YuelishengInvestmentDetailFragment newInstance(long investmentId) {
        YuelishengInvestmentDetailFragment fragment = new YuelishengInvestmentDetailFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_INVESTMENT_ID, investmentId);
        fragment.setArguments(args);
        return fragment;
    }

    public final String logTag = getClass().getSimpleName();

    /**
     * Built from the Class object's hash, not the instance's, so every instance of this fragment
     * shares the same request tag.
     */
    private final String requestTag = getClass().hashCode() + "";

    private TextView planNameView;
    private TextView statusView;
    private View progressView;
    private TextView amountView;
    private TextView investmentAtView;
    private TextView expectedBenefitView;
    private TextView benefitView;
    // 日历
    private TextView startDateView;
    private TextView nextEndDateView;
    // 保留项目
    private View keepProjectView;
    // 计划详情
    private View planDetailsView;
    // 到期方式
    private View doneWayView;
    private TextView doneWayDescView;
    private LinearLayout interestDetailLayout;
    // 分享
    private View shareContainer;
    private Button shareButton;
    /**
     * Null until a loaded response carries a non-empty token, and passed to the share popup as it
     * stands.
     */
    private String investmentToken;
    // 图表
    private YLSChartOnlyShowView chartView;
    /**
     * Last successfully parsed detail response, null until the first success. The fill, click,
     * retry and activity-result paths all read it.
     */
    private InvestmentByTieredInvestmentResultsJsonBodyModel detailModel;
    private TextView lastDayView;
    private ImageView couponGuideView;
    private ApiRequestBuilder urlHelper;
    private TextView balanceTitleView;
    private ImageView arrowView;
    private String planName;
    /**
     * Copied from the loaded plan in fillPlanData, and used only to build the plan detail page
     * URL.
     */
    private long planId;
    /**
     * Comes from the arguments. It stays 0 when none were given, and that 0 is then sent in the
     * detail request and passed to the started screens.
     */
    private long planInvestmentId;
    /**
     * Replaced with a new popup on every share click.
     */
    private SharePaySuccessPopup sharePopup;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments planInvestmentId keeps its default of 0 and nothing is logged.
        if (getArguments() != null) {
            planInvestmentId = getArguments().getLong(KEY_INVESTMENT_ID);
            Logger.debug(logTag, "mPlanInvestmentId:" + planInvestmentId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_yuelisheng_investment_detail,
                container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadInvestmentDetail builds its parameters through urlHelper, which initData assigns.
        loadInvestmentDetail();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Shared builder whose buildTieredPlanInvestmentShowParams supplies the detail request
        // body.
        urlHelper = ApiRequestBuilder.getInstance();
        // The title request does not depend on the detail request, so it can finish before or
        // after it.
        loadShareButtonTitle();
    }

    @Override
    protected void initViews() {
        // These fields stay null until this lookup runs; fillPlanData and onViewClick both use
        // them.
        planNameView = findViewById2(R.id.header_investment_details_name);
        statusView = findViewById2(R.id.header_investment_details_status);
        progressView = findViewById2(R.id.header_investment_details_status2);
        amountView = findViewById2(R.id.header_investment_details_amount);
        investmentAtView = findViewById2(R.id.header_investment_details_investment_at);
        expectedBenefitView = findViewById2(R.id.header_investment_details_expected_benefit);
        benefitView = findViewById2(R.id.header_investment_details_benefit);
        startDateView = findViewById2(R.id.header_investment_details_date);
        nextEndDateView = findViewById2(R.id.fra_investment_details_next_end_date);
        keepProjectView = findViewById2(R.id.fra_investment_details_keep_project);
        planDetailsView = findViewById2(R.id.fra_investment_details_plan_details);

        doneWayView = findViewById2(R.id.fra_investment_details_done_way);
        doneWayDescView = findViewById2(R.id.fra_investment_details_done_way_description);

        shareContainer = findViewById2(R.id.ll_investment_details_share);
        shareButton = findViewById2(R.id.fra_investment_details_share);
        chartView = findViewById2(R.id.fra_investment_details_chart);
        lastDayView = findViewById2(R.id.header_investment_details_lastday);
        couponGuideView = findViewById2(R.id.fra_investment_details_coupon_guide);
        arrowView = findViewById2(R.id.ic_arrow);
        interestDetailLayout = findViewById2(R.id.fra_investment_details_interest_detail);
        balanceTitleView = findViewById2(R.id.layout_investment_details_amounts_tag2);
    }

    /**
     * Copies the plan result onto the views. It also reads detailModel directly, which on the
     * success path is the same response that holds this model.
     */
    private void fillPlanData(TieredPlanInvestmentShowResultModel model) {
        planId = model.planId;
        planNameView.setText(model.planName);
        statusView.setText(model.getStatusChineseName());
        // SRC_ATOP paints the status colour only where the background drawable already has pixels,
        // so the badge keeps its shape and takes the status colour.
        statusView.getBackground().setColorFilter(model.getStatusTextColor(), PorterDuff.Mode.SRC_ATOP);
        amountView.setText(AppFormatUtils.formatNumber(model.amount));
        // An empty investmentAt leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(model.investmentAt)){
            investmentAtView.setText(model.investmentAt);
        }
        expectedBenefitView.setText(AppFormatUtils.formatNumber(model.expectedBenefit));
        // The view named for benefit shows balanceAmount, and its title comes from
        // balanceAmountTitle in the same response.
        benefitView.setText(AppFormatUtils.formatNumber(model.balanceAmount));
        balanceTitleView.setText(model.balanceAmountTitle);
        startDateView.setText(model.startDate);
        nextEndDateView.setText(model.nextEndDate);

        // The share container is only ever made visible here, and only when the response carries a
        // token.
        if (StringUtils.isNotEmpty(model.investmentToken)) {
            investmentToken = model.investmentToken;
            shareContainer.setVisibility(View.VISIBLE);
        }

        {// 图表数据填充
            // The chart gets the collection plan results and currentPeriod minus one; for example,
            // a currentPeriod of 3 passes 2.
            chartView.setDatas(detailModel.body.tieredCollectionPlanResults, detailModel.body.tieredPlanInvestmentShowResult.currentPeriod - 1);
            chartView.setXLabel("持有期限（月）");
            chartView.setYLabel("历史年化收益率（％）");
        }

        // 到期方式
        doneWayView.setVisibility(View.VISIBLE);
        // Both branches attach the click listener whenever detailModel exists. They differ in when
        // the description is set: the operable branch needs planInvDueManageVo, the other needs a
        // non-empty description. onViewClick then decides by status what a click does.
        if (canOperateDueHold()) {
            doneWayView.setOnClickListener(this);
            if (detailModel != null && detailModel.body.planInvDueManageVo != null) {
                doneWayDescView.setText(detailModel.body.dueHoldOperationDesc);
            }

        } else {
            if (detailModel != null) {
                if (!TextUtils.isEmpty(detailModel.body.dueHoldOperationDesc)) {
                    doneWayDescView.setText(detailModel.body.dueHoldOperationDesc);
                }
                doneWayView.setOnClickListener(this);
            }
        }
        // The arrow is hidden for exactly the two statuses for which a due-way click does not open
        // the reinvestment screen.
        if (model.status.equals("COLLECTING") || model.status.equals("DONE")){
            arrowView.setVisibility(View.GONE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
        }
        // An interestCouponId of 0 means no coupon, so the interest detail row is hidden.
        if (model.interestCouponId != 0) {
            interestDetailLayout.setVisibility(View.VISIBLE);
        } else {
            interestDetailLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Requires detailModel to be loaded. Example: a status other than DONE or COLLECTING, with
     * canUpdate false and a null description, gives false.
     */
    private boolean canOperateDueHold() {
        //状态为DONE或COLLECTING时不可以操作，
        //否则，如果有资格更改或者服务器返回一段提示语，则可以点击
        return !detailModel.body.tieredPlanInvestmentShowResult.status.equals("DONE") && !detailModel.body.tieredPlanInvestmentShowResult.status.equals("COLLECTING")
                && (detailModel.body.canUpdate || detailModel.body.dueHoldOperationDesc != null);

    }

    @Override
    protected void initListeners() {
        // The loading state stays until the detail callback calls showContent or showError.
        showLoading();
        interestDetailLayout.setOnClickListener(this);
        keepProjectView.setOnClickListener(this);
        progressView.setOnClickListener(this);
        planDetailsView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        lastDayView.setText("起息日");
    }

    /**
     * 分享按钮标题
     */
    private void loadShareButtonTitle() {
        // The callback receives an untyped Object and casts it. The inner helper method is
        // reachable only through call.
        requestWithCallback(getApiClient().getTextJsonUrl(), QuestionHtmlModel.class, new Action1() {
            @Override
            public void call(Object o) {
                onQuestionLoaded((QuestionHtmlModel) o);
            }

            public void onQuestionLoaded(QuestionHtmlModel model){
                // A null response leaves the button text from the layout.
                if (model != null){
                    shareButton.setText(model.MyInvestmentTieredShareButtonTitle);
                }
            }


        });
    }

    /**
     * 加载月利升详情
     */
      void loadInvestmentDetail() {
        // The base fragment gets the same tag that the Volley request is posted under below.
        addTag(requestTag);
        // Posts to the router URL with an empty path. The body is built from 0 and the investment
        // id.
        VolleyUtils.postRequest(requestTag,
                InvestmentByTieredInvestmentResultsJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                urlHelper.buildTieredPlanInvestmentShowParams(0, planInvestmentId),

                new ObjectCallback() {
                    public void handleSuccess(InvestmentByTieredInvestmentResultsJsonBodyModel model) {
                        detailModel = model;
                        // planName is set only when the nested plan result exists. The lines below
                        // dereference body without that guard.
                        if (detailModel != null && detailModel.body != null && detailModel.body.tieredPlanInvestmentShowResult != null) {
                            planName = detailModel.body.tieredPlanInvestmentShowResult.planName;
                        }

                        //可操作，则加载悬浮窗图片
                        if (detailModel.body.canUpdate) {
                            loadOperateConfig();
                        }
                        // The views are filled before showContent, so the content appears already
                        // populated.
                        fillPlanData(model.body.tieredPlanInvestmentShowResult);

                        showContent();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((InvestmentByTieredInvestmentResultsJsonBodyModel) o);
                    }

                    @Override
                    public void onError(Object o) {
                        // The error payload is cast to the same model type, so a null payload goes
                        // down the first branch.
                        InvestmentByTieredInvestmentResultsJsonBodyModel model;
                        model = (InvestmentByTieredInvestmentResultsJsonBodyModel) o;
                        // With no message the page just shows its content, and the views keep
                        // their layout defaults. With a message, the error prompt shows it as its
                        // button text, and that button's click reaches the reload branch of
                        // onViewClick.
                        if (model == null || TextUtils.isEmpty(model.getMsg())) {
                            showContent();
                        } else {
                            showError().setButtonText(model.getMsg());
                        }
                    }
                });


    }

    /**
     * The host activity must be a BaseActivity for the cast to succeed. The popup is centred over
     * the view with id prompt.
     */
    private void showSharePopup() {
        sharePopup = new SharePaySuccessPopup((BaseActivity) getActivity(), "InvestmentTiered", investmentToken);
        sharePopup.setPageName(planName);
        sharePopup.setSource(AnalysisEventNames.shareSource());
        sharePopup.showAtLocation((View) findViewById2(R.id.prompt), Gravity.CENTER, 0, 0);
    }

    /**
     * Fetches the operate config JSON. The guide image shows only when the config has a due-hold
     * entry and the detail still allows updates.
     */
    private void loadOperateConfig() {
        requestWithCallback(ApiRequestBuilder.getBackstreetUrl("/operateConfig.json"),
                YunYingJsonBodyModel.class, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleOperateConfig((YunYingJsonBodyModel) o);
                    }

                    public void handleOperateConfig(YunYingJsonBodyModel model){
                        if (model != null && model.body != null) {
                            // detailModel is read when the callback runs, so it reflects the most
                            // recently loaded detail.
                            if (model.body.InvestmentTieredDueHoldOperation != null && detailModel.body.canUpdate) {
                                couponGuideView.setVisibility(View.VISIBLE);
                                ImageUtils.loadImage(YuelishengInvestmentDetailFragment.this, model.body.InvestmentTieredDueHoldOperation.ImageUrl,
                                        couponGuideView);
                            } else {
                                couponGuideView.setVisibility(View.GONE);
                            }

                        }
                    }
                }
        );
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Dispatches by comparing the clicked id with the ids of views found in initViews, so
        // initViews must have run.
        int id = v.getId();
        if (id == progressView.getId()){
            // 打点 查看月利升进度
            EventTracker.createAll().setEventName(AnalysisEventNames.progressClickEvent())
                    .setProperties(AnalysisEventNames.planNameProperties(planName)).send();

            // 回款进度
            Intent intent = new Intent(getActivity(), ReturnMoneyDetailsActivity.class);
            // The progress list is sent as a Gson JSON string under KEY_DATA, so the receiving
            // screen must parse it back into a matching shape.
            intent.putExtra("KEY_DATA", GsonFactory.createGson().toJson(detailModel.body.investmentProgresses));
            // The refresh request code makes onActivityResult reload the detail when the user
            // returns.
            startActivityForResult(intent, REQUEST_CODE_REFRESH);
        } else if (id == keepProjectView.getId()){
            // 保留项目
            EventTracker.createAll().setEventName(AnalysisEventNames.keepProjectClickEvent())
                    .setProperties(AnalysisEventNames.planNameProperties(planName)).send();
            Intent intent = new Intent(getActivity(), KeepProjectActivity.class);
            intent.putExtra("INTENT_PLAN_INVESTMENT_ID", planInvestmentId);
            intent.putExtra("INTENT_PLAN_TYPE", "TIERED");
            // The kept-project list travels as a Parcelable ArrayList under INTENT_KEEP_PROS,
            // along with the investment id and plan type TIERED.
            intent.putParcelableArrayListExtra("INTENT_KEEP_PROS", detailModel.body.investmentByPlanInvestmentResults);
            startActivity(intent);
        } else if (id == planDetailsView.getId()){
            // 计划详情
            // 增加计划详情入口打点
            EventTracker.createAll().setEventName(AnalysisEventNames.planDetailClickEvent())
                    .setProperties(AnalysisEventNames.planNameProperties(planName)).send();

            // For example, planId 12 and investment id 34 pass
            // "/tieredProduct/detail.html?id=12&investmentId=34" to getH5Url.
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, getApiClient().getH5Url("/tieredProduct/detail.html?id=" + planId +
                    "&investmentId=" + planInvestmentId));
        } else if (id == doneWayView.getId()){
            // 到期方式 先打点再判断
            if (detailModel.body.tieredPlanInvestmentShowResult.status.equals("DONE")) {
                // DONE only sends the event, marked not operable.
                EventTracker.createAll().setEventName(AnalysisEventNames.dueWayClickEvent()).setProperties(AnalysisEventNames.planOperableProperties(planName, false)).send();
            } else if (detailModel.body.tieredPlanInvestmentShowResult.status.equals("COLLECTING") ) {
                // COLLECTING sends the not-operable event and also shows the collecting toast.
                EventTracker.createAll().setEventName(AnalysisEventNames.dueWayClickEvent()).setProperties(AnalysisEventNames.planOperableProperties(planName, false)).send();
                ToastHelper.getInstance().show(getString(R.string.common_collecting_tips));
            } else {
                // Any other status counts as operable and opens the reinvestment screen, whatever
                // canUpdate says.
                EventTracker.createAll().setEventName(AnalysisEventNames.dueWayClickEvent()).setProperties(AnalysisEventNames.planOperableProperties(planName, true)).send();
                Intent intent = new Intent(getActivity(), YuelishengReInvestmentDetailsActivity.class);
                intent.putExtra("INTENT_PLAN_INVESTMENT_ID", planInvestmentId);
                startActivityForResult(intent, REQUEST_CODE_REFRESH);
            }
        } else if (id == R.id.fra_investment_details_interest_detail){
            //利息详情
            if (detailModel != null && detailModel.body != null && detailModel.body.tieredPlanInvestmentShowResult != null
                    && detailModel.body.tieredPlanInvestmentShowResult.interestCouponId != 0) {
                // The id is appended after getH5Url resolves the path; for example, coupon 7 gives
                // the resolved page URL followed by "?id=7".
                SchemeUtils.INSTANCE.parseSchemeOrUrl(this, getApiClient().getH5Url("/topic/interest-coupons.html") + "?id=" + detailModel
                        .body.tieredPlanInvestmentShowResult.interestCouponId);
            }

            // This event is sent whenever the plan result exists, even when there is no coupon and
            // no page was opened.
            if(detailModel != null && detailModel.body != null && detailModel.body.tieredPlanInvestmentShowResult != null){
                // 利息说明页面打点
                EventTracker.createAll().setEventName(AnalysisEventNames.interestDetailClickEvent()).setProperties(AnalysisEventNames.planAmountProperties(planName,
                        detailModel.body.tieredPlanInvestmentShowResult.amount)).send();
            }

        } else if (id == shareButton.getId()){
            // Uses whatever investmentToken the last loaded response set.
            showSharePopup();
        } else if (id == getPromptView().getBtnId()) {
            // 重新加载
            showLoading();
            loadInvestmentDetail();
        }
    }




    @Override
    public void onRetry() {
        super.onRetry();
        // Before the first successful load this does nothing beyond the base class. After it, it
        // opens the contract URL and sends the contract event.
        if (detailModel != null) {
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, detailModel.body.tieredPlanInvestmentShowResult.htmlContractUrl);
            // 电子合同打点
            EventTracker.createAll().setEventName(AnalysisEventNames.contractClickEvent()).setProperties(AnalysisEventNames.planNameProperties(planName)).send();

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result code is ignored. The detail reloads only if the previously loaded detail
        // allowed updates.
        if (requestCode == REQUEST_CODE_REFRESH){
            if (detailModel != null && detailModel.body.canUpdate) {
                loadInvestmentDetail();
            }
            return;
        }
    }

    @Override
    protected void onShown() {
        // Points clicks on the host title bar's right text view at this fragment. Hosts of other
        // activity types get no listener.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseTitleBarActivity) {
            ((BaseTitleBarActivity) activity).getRightTextView().setOnClickListener(this);
        }
    }
}
