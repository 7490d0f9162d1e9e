/*
 * Shows the details of one plan investment. It fetches the record for the plan investment id
 * passed in its arguments, fills a header with amount, benefits, dates and status, and shows or
 * hides extra rows by plan type and status. initData reads the arguments and starts a
 * question-text request, and onActivityCreated starts the detail request. bindHeader and
 * canShowDueManage read investmentDetail.body directly, so a loaded record must be assigned before
 * they run. Row clicks all go through onViewClick and open detail, project, web or share screens
 * built from that record, and returning from a detail screen reloads it when the record allows
 * updates.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.KeepProjectActivity;
import com.fennoria.p2p.tnp2p.activity.MessageDetailActivity;
import com.fennoria.p2p.tnp2p.activity.ReturnMoneyDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.YoudingcunReInvestmentDetailsActivity;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.InvestmentByPlanInvestmentResultsJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.PlanInvestmentShowResultModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.YunYingJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.GsonFactory;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;
import com.fennoria.p2p.tnp2p.view.SharePopup;

// 投资详情
public class YouDingCunInvestmentDetailsFragment extends BaseFragment {
    /**
     * Request code for the return-money and re-investment screens; onActivityResult reloads the
     * record only for this code.
     */
    public static final int REQUEST_CODE_DETAIL = 1;

    /**
     * Argument keys written by newInstance and read back in initData; KEY_TAG carries the plan
     * type string that later chooses rows, URLs and the share page name.
     */
    private static final String KEY_TAG = "KEY_TAG";
    private static final String KEY_PLAN_INVESTMENT_ID = "KEY_PLANINVESTMENTID";

    private View shareArea;
    private View mdcfStatusArea;
    private TextView mdcfStatusView;
    private TextView statusView, expectedBenefitView, benefitView, dateView, doneWayHelpView;

    private TextView amountView, investmentAtView;

    private TextView nameView;
    private ImageView arrowView;
    ImageView couponGuideView;

    private View keepProjectView, planDetailsView, returnMoneyView, doneWayView;
    private TextView doneWayDescriptionView;
    /**
     * Rule row for NB plans, made visible by bindHeader only when the record's planType is NB.
     */
    private LinearLayout niubibaoPrincipleArea;
    /**
     * Stays null until bindHeader inflates the NB ViewStub; that null check keeps the stub from
     * being inflated a second time.
     */
    private RelativeLayout nbBenefitArea;
    private TextView niubiNumView;
    private TextView niubiDescView;
    private ApiRequestBuilder apiService;

    /**
     * productId is copied from the header model's planId in bindHeader and is 0 until then;
     * planInvestmentId comes from the arguments.
     */
    private long productId, planInvestmentId;

    /**
     * Built from the Class object's hash, so every instance of this fragment shares the tag, and
     * cancelling it also drops another instance's pending detail request.
     */
    private final String requestTag = "" + getClass().hashCode();
    private final String secondaryRequestTag = requestTag + "TAG_2";
    /**
     * Set only when the header model carries a non-empty token, then handed to the share popup.
     */
    private String investmentToken;

    PromptView promptView;
    /**
     * Stays null until a loaded record is assigned; bindHeader and canShowDueManage read its body
     * directly, so they need it set first.
     */
    InvestmentByPlanInvestmentResultsJsonBodyModel investmentDetail;
    Button shareButton;
    /**
     * planType holds the KEY_TAG argument, not the record's own planType, which bindHeader checks
     * separately for NB; nbBenefitUrl is opened by the NB benefit row only when non-empty.
     */
    String planType, nbBenefitUrl;
    private SharePopup sharePopup;
    /**
     * Chosen on the first share click and reused after that.
     */
    private String sharePageName;

    public YouDingCunInvestmentDetailsFragment() {
    }

    // newInstance constructor for creating fragment with arguments
    public static YouDingCunInvestmentDetailsFragment newInstance(long planInvestmentId, String tag) {
        YouDingCunInvestmentDetailsFragment fragmentFirst = new YouDingCunInvestmentDetailsFragment();
        Bundle args = new Bundle();
        // The fragment takes no constructor arguments, so both values go through the Bundle, which
        // survives fragment recreation.
        args.putLong(KEY_PLAN_INVESTMENT_ID, planInvestmentId);
        args.putString(KEY_TAG, tag);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_investment_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the detail request once the host activity exists; the callback object is given
        // this fragment.
        loadInvestmentDetail();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        this.apiService = ApiRequestBuilder.getInstance();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments planInvestmentId stays 0 and planType stays null.
            planInvestmentId = bundle.getLong(KEY_PLAN_INVESTMENT_ID);
            planType = bundle.getString(KEY_TAG);
        }

        // The question text is fetched independently of the detail record.
        loadQuestionHtml();
    }

    @Override
    protected void initViews() {
        doneWayHelpView = findViewById2(R.id.fra_investment_details_done_way_help);
        promptView = findViewById2(R.id.prompt);
        nameView = findViewById2(R.id.header_investment_details_name);
        statusView = findViewById2(R.id.header_investment_details_status);
        returnMoneyView = findViewById2(R.id.header_investment_details_status2);
        amountView = findViewById2(R.id.header_investment_details_amount);
        investmentAtView = findViewById2(R.id.header_investment_details_investment_at);
        expectedBenefitView = findViewById2(R.id.header_investment_details_expected_benefit);
        benefitView = findViewById2(R.id.header_investment_details_benefit);
        dateView = findViewById2(R.id.header_investment_details_date);

        keepProjectView = findViewById2(R.id.fra_investment_details_keep_project);
        planDetailsView = findViewById2(R.id.fra_investment_details_plan_details);
        doneWayView = findViewById2(R.id.fra_investment_details_done_way);
        doneWayDescriptionView = findViewById2(R.id.fra_investment_details_done_way_description);
        shareArea = findViewById2(R.id.ll_investment_details_share);
        shareButton = findViewById2(R.id.fra_investment_details_share);
        mdcfStatusArea = findViewById2(R.id.fra_investment_details_mdcf_status_area);
        mdcfStatusView = findViewById2(R.id.fra_investment_details_mdcf_status);
        couponGuideView = findViewById2(R.id.fra_investment_details_coupon_guide);
        arrowView = findViewById2(R.id.ic_arrow);
        niubibaoPrincipleArea = findViewById2(R.id.ll_niubibao_priciple);
    }

    /**
     * Fills the header and shows or hides rows from the show-result model; it also reads
     * investmentDetail.body for the NB type and due-hold text, so investmentDetail must be
     * assigned before calling it.
     */
    void bindHeader(PlanInvestmentShowResultModel planInvestmentShowResultModel) {
        productId = planInvestmentShowResultModel.planId;

        nameView.setText(planInvestmentShowResultModel.planName);
        statusView.setText(planInvestmentShowResultModel.getStatusChineseName());
        // Tints the status badge's existing background with the status colour; SRC_ATOP keeps the
        // drawable's shape and only recolours it.
        statusView.getBackground().setColorFilter(planInvestmentShowResultModel.getStatusTextColor(), PorterDuff.Mode.SRC_ATOP);

        amountView.setText(AppFormatUtils.formatNumber(planInvestmentShowResultModel.amount));
        // An empty investmentAt leaves whatever the view already shows.
        if (!TextUtils.isEmpty(planInvestmentShowResultModel.investmentAt)) {
            investmentAtView.setText(planInvestmentShowResultModel.investmentAt);
        }
        expectedBenefitView.setText(AppFormatUtils.formatNumber(planInvestmentShowResultModel.expectedBenefit));
        benefitView.setText(AppFormatUtils.formatNumber(planInvestmentShowResultModel.benefit));
        dateView.setText(planInvestmentShowResultModel.lockedEndAt);
        // The share area is only ever shown here, never hidden, so binding a later record without
        // a token leaves it as it was.
        if (StringUtils.isNotEmpty(planInvestmentShowResultModel.investmentToken)) {
            investmentToken = planInvestmentShowResultModel.investmentToken;
            shareArea.setVisibility(View.VISIBLE);
        }

        // NB rows depend on the record's planType, while the done-way rows below depend on the
        // argument planType.
        if (!TextUtils.isEmpty(investmentDetail.body.planType) && investmentDetail.body.planType.equals("NB")) {
            // A ViewStub can be inflated only once and is replaced in the view tree, so the
            // inflated area is found by its own id and cached for later calls.
            if (nbBenefitArea == null) {
                ViewStub stub = findViewById2(R.id.fra_investment_details_nb_benifit);
                stub.inflate();
                nbBenefitArea = findViewById2(R.id.fra_investment_details_nb_benifit_after_inflate);
                niubiNumView = (TextView) nbBenefitArea.findViewById(R.id.niubi_num);
                niubiDescView = (TextView) nbBenefitArea.findViewById(R.id.niubi_desc);
            }
            String desc = String.format(getString(R.string.common_niubi_num), planInvestmentShowResultModel.nbNum);
            // indexOf finds the first place nbNum occurs in the formatted text, and the span
            // covers nbNum.length() characters from there; for example start 3 and length 2 give
            // the range 3 to 5, drawn 1.6 times larger in orange.
            int apr_start = desc.indexOf(planInvestmentShowResultModel.nbNum);
            int apr_end = apr_start + planInvestmentShowResultModel.nbNum.length();
            niubiNumView.setText(StringUtils.createSizeColorSpan(desc, apr_start, apr_end, 1.6f,
                    ContextCompat.getColor(getActivity(), R.color.orange_7)));
            niubiDescView.setText(String.format(getString(R.string.common_desc_with_bracket), planInvestmentShowResultModel.nbDesc));
            niubibaoPrincipleArea.setVisibility(View.VISIBLE);
            // Both NB rows send clicks back to onViewClick, where they are matched by resource id.
            niubibaoPrincipleArea.setOnClickListener(this);
            nbBenefitArea.setOnClickListener(this);
        }

        // Only YDC and NEW_USER_INVEST show the done-way row and the activity remark; any other
        // tag hides both.
        if (planType.equals("YDC") || planType.equals("NEW_USER_INVEST")) {
            doneWayView.setVisibility(View.VISIBLE);
            if (planType.equals("NEW_USER_INVEST")) {
                // INVISIBLE rather than GONE keeps the help view's space in the layout.
                doneWayHelpView.setVisibility(View.INVISIBLE);
            }

            // The first branch always attaches the done-way listener, the second only when a
            // record is present; both copy the due-hold description only when it is non-empty.
            if (canShowDueManage()) {
                doneWayView.setOnClickListener(this);
                if (investmentDetail != null && !TextUtils.isEmpty(investmentDetail.body.dueHoldOperationDesc)) {
                    doneWayDescriptionView.setText(investmentDetail.body.dueHoldOperationDesc);
                }
            } else {
                if (investmentDetail != null) {
                    if (!TextUtils.isEmpty(investmentDetail.body.dueHoldOperationDesc)) {
                        doneWayDescriptionView.setText(investmentDetail.body.dueHoldOperationDesc);
                    }
                    doneWayView.setOnClickListener(this);
                }
            }

            // The remark row is hidden again when the remark is empty, so a reload can clear it.
            if (!TextUtils.isEmpty(planInvestmentShowResultModel.activityRemark)) {
                mdcfStatusArea.setVisibility(View.VISIBLE);
                mdcfStatusView.setText(planInvestmentShowResultModel.activityRemark);
            } else {
                mdcfStatusArea.setVisibility(View.GONE);
            }

        } else {
            mdcfStatusArea.setVisibility(View.GONE);
            doneWayView.setVisibility(View.GONE);
        }

        // COLLECTING and DONE drop the arrow; for the same statuses the done-way click opens no
        // screen.
        if (planInvestmentShowResultModel.status.equals("COLLECTING") || planInvestmentShowResultModel.status.equals("DONE")) {
            arrowView.setVisibility(View.GONE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
        }

        // DONE hides the keep-project row and shows the help text in black; every other status
        // shows the row and uses blue_4.
        if (planInvestmentShowResultModel.status.equals("DONE")) {
            keepProjectView.setVisibility(View.GONE);
            doneWayHelpView.setTextColor(Color.BLACK);
        } else {
            keepProjectView.setVisibility(View.VISIBLE);
            doneWayHelpView.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_4));
        }

    }

    /**
     * True only when the status is neither DONE nor COLLECTING, the record allows updates or
     * carries a due-manage object, and that object, if present, is not ADVANCE_QUIT. For example
     * canUpdate false with a due-manage type of ADVANCE_QUIT passes the first test but fails the
     * second, so the result is false.
     */
    private boolean canShowDueManage() {
        boolean canUpdate = !investmentDetail.body.planInvestmentShowResult.status.equals("DONE")
                && !investmentDetail.body.planInvestmentShowResult.status.equals("COLLECTING")
                && (investmentDetail.body.canUpdate || investmentDetail.body.planInvDueManageVo != null);

        return canUpdate && (investmentDetail.body.planInvDueManageVo == null || !investmentDetail.body.planInvDueManageVo.dueManageType.equals("ADVANCE_QUIT"));

    }

    @Override
    protected void initListeners() {
        promptView.showLoading();
        promptView.setOnPromptClickListener(new YouDingCunPromptListener(this));

        // doneWayView and the NB rows are not wired here; bindHeader attaches them once a record
        // is bound.
        doneWayHelpView.setOnClickListener(this);
        keepProjectView.setOnClickListener(this);
        returnMoneyView.setOnClickListener(this);
        planDetailsView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void loadQuestionHtml() {
        requestWithCallback(getApiClient().getTextJsonUrl(), QuestionHtmlModel.class, new YouDingCunQuestionCallback(this));
    }

    final void loadOperateConfig() {
        requestWithCallback(ApiRequestBuilder.getBackstreetUrl("/operateConfig.json"), YunYingJsonBodyModel.class, new YouDingCunOperateConfigCallback(this));
    }

    void loadInvestmentDetail() {
        // Cancels any pending request under the same tag so repeated loads, such as the one from
        // onActivityResult, do not overlap.
        VolleyUtils.cancelRequests(requestTag);

        HttpUtils.request(requestTag, InvestmentByPlanInvestmentResultsJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                apiService.buildPlanInvestmentShowParams(0, planInvestmentId),
                new YouDingCunDetailCallback(this));
    }

    private void showSharePopup() {
        // NEW_USER_INVEST gets its own share page name; every other plan type, NB included, uses
        // InvestmentYouDingCun.
        if (StringUtils.isEmpty(sharePageName)) {
            if (planType.equals("NEW_USER_INVEST")) {
                sharePageName = "InvestmentNewUser";
            }else {
                sharePageName = "InvestmentYouDingCun";
            }
        }
        // A new popup is built on every share click with the token copied in bindHeader, and it is
        // centred over the prompt view.
        sharePopup = new SharePopup((BaseActivity) getActivity(), sharePageName, investmentToken);
        sharePopup.showAtLocation((View) findViewById2(R.id.prompt), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        int id = v.getId();
        // Each branch below reads investmentDetail.body without a null check, so clicks on these
        // rows are ignored until the first load succeeds.
        if (investmentDetail == null && (id == returnMoneyView.getId() || id == keepProjectView.getId() || id == planDetailsView.getId())) {
            return;
        }
        if (id == returnMoneyView.getId()) {
            Intent intent = new Intent(getActivity(), ReturnMoneyDetailsActivity.class);
            intent.putExtra("INTENT_DATA", investmentDetail.body);
            // Passes the whole body, the id and a JSON copy of the progress list.
            intent.putExtra("planInvestmentId", planInvestmentId);
            intent.putExtra("KEY_DATA", GsonFactory.createGson().toJson(investmentDetail.body.investmentProgresses));
            // When the status name is 锁定中 the screen gets the remaining days with 天 appended plus
            // an intro line, so 5 becomes 5天; otherwise time holds the status name and no intro is
            // sent.
            if (investmentDetail.body.planInvestmentShowResult.getStatusChineseName().equals("锁定中")) {
                intent.putExtra("time", investmentDetail.body.planInvestmentShowResult.remainingDaysUntilLockedAt + "天");
                intent.putExtra("intro", "距锁定结束");
            } else {
                intent.putExtra("time", investmentDetail.body.planInvestmentShowResult.getStatusChineseName());
            }
            startActivityForResult(intent, REQUEST_CODE_DETAIL);
        } else if (id == keepProjectView.getId()) {
            Intent intent = new Intent(getActivity(), KeepProjectActivity.class);
            intent.putExtra("INTENT_PRODUCT_ID", productId);
            intent.putExtra("INTENT_PLAN_INVESTMENT_ID", planInvestmentId);
            // The plan type extra is always YDC here, even for NEW_USER_INVEST or NB records.
            intent.putExtra("INTENT_PLAN_TYPE", "YDC");
            intent.putExtra("INTENT_LIST_COUNT", investmentDetail.body.countInvestments);
            intent.putParcelableArrayListExtra("INTENT_KEEP_PROS", investmentDetail.body.investmentByPlanInvestmentResults);
            startActivity(intent);
        } else if (id == planDetailsView.getId()) {
            // YDC uses the plan page and any other argument type the xsb page, but an NB record
            // overrides both; with productId 7 and planInvestmentId 42 a YDC plan opens
            // /plan/detail.html?id=7&investmentId=42.
            String url = planType.equals("YDC") ? "/plan/detail.html" : "/xsb/detail.html";
            if ("NB".equals(investmentDetail.body.planType)) {
                url = "/plan/nb-detail.html";
            }
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url(url + "?id=" + productId + "&investmentId=" + planInvestmentId));
        } else if (id == doneWayView.getId()) {
            // DONE does nothing, COLLECTING only shows a toast, and any other status opens the
            // re-investment screen for a result that can trigger a reload.
            if (!investmentDetail.body.planInvestmentShowResult.status.equals("DONE")) {
                if (investmentDetail.body.planInvestmentShowResult.status.equals("COLLECTING")) {
                    ToastHelper.getInstance().show(getString(R.string.common_collecting_tips));
                } else {
                    Intent intent = new Intent(getActivity(), YoudingcunReInvestmentDetailsActivity.class);
                    intent.putExtra("INTENT_PLAN_INVESTMENT_ID", planInvestmentId);
                    startActivityForResult(intent, REQUEST_CODE_DETAIL);
                }
            }

        } else if (id == doneWayHelpView.getId()) {
            // This row checks for a record itself because the guard above does not cover it.
            if (investmentDetail != null && investmentDetail.body.planInvestmentShowResult != null) {
                if (!investmentDetail.body.planInvestmentShowResult.status.equals("DONE")) {
                    // NB records open the message screen with TYPE 12, all others with TYPE 4.
                    if ("NB".equals(investmentDetail.body.planType)) {
                        Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                        intent.putExtra("TYPE", 12);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                        intent.putExtra("TYPE", 4);
                        startActivity(intent);
                    }
                }
            }
        } else if (id == R.id.ll_niubibao_priciple) {
            // The NB rows are matched by resource id because their views are wired only after an
            // NB record is bound.
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/plan/nb-rule.html"));
        } else if (id == R.id.fra_investment_details_nb_benifit_after_inflate) {
            if (!TextUtils.isEmpty(nbBenefitUrl)) {
                SchemeUtils.INSTANCE.parseSchemeOrUrl(this, nbBenefitUrl);
            }
        } else if (shareButton.getId() == id) {
            showSharePopup();
        }
    }

    @Override
    public void onTitleRightClick() {
        super.onTitleRightClick();
        // The contract link opens only after a record has loaded.
        if (investmentDetail != null) {
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, investmentDetail.body.planInvestmentShowResult.htmlContractUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored: the record reloads after either detail screen returns, but
        // only if it still reports canUpdate.
        if (requestCode == REQUEST_CODE_DETAIL && investmentDetail != null && investmentDetail.body != null && investmentDetail.body.canUpdate) {
            loadInvestmentDetail();
        }
    }

}
