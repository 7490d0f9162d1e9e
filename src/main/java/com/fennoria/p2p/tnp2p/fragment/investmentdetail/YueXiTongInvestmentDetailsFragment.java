/*
 * Shows the detail page for one plan investment: it fetches the investment by id, binds its
 * amounts, dates and status into the header and the optional areas, and sends taps to other
 * screens, H5 pages or popups. loadInvestmentDetail posts the request, and its callback stores the
 * response in investmentResult before bindPlanInfo runs, because bindPlanInfo,
 * canShowDueHoldOperation, the operate-config handler and most click branches read that shared
 * field. Two lighter requests fill in extra data: the question config sets the share button title
 * and the NB outer link, and the operate config is fetched only when the response allows updating.
 * The tag passed to newInstance picks which areas are shown and which URLs and popup sources are
 * used. Screens started with REQUEST_CODE_REFRESH cause a reload when they return, and only while
 * the last loaded result still has canUpdate set.
 */
package com.fennoria.p2p.tnp2p.fragment.investmentdetail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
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

import com.app.util.ResourceUtil;
import com.app.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.pelvania.analysislibrary.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.KeepProjectActivity;
import com.fennoria.p2p.tnp2p.activity.MessageDetailActivity;
import com.fennoria.p2p.tnp2p.activity.ReturnMoneyDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.YoudingcunReInvestmentDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseTitleBarActivity;
import com.fennoria.p2p.tnp2p.activity.cash.CashApplyActivity;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.InvestmentByPlanInvestmentResultsJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.PlanInvestmentShowResultModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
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

import rx.functions.Action1;

@NBSInstrumented
public class YueXiTongInvestmentDetailsFragment extends BaseFragment {
    /**
     * Request code for the screens whose return may change this investment; onActivityResult
     * reloads only for this code.
     */
    public static final int REQUEST_CODE_REFRESH = 0x01;

    /**
     * The request tag comes from the class hash, so every instance of this fragment shares the
     * same tag string.
     */
    private final String fragmentTag = "" + getClass().hashCode();
    private final String fragmentTagSecond = fragmentTag + "TAG_2";
    /**
     * Argument keys under which newInstance stores the id and tag and initData reads them back.
     */
    private static final String planInvestmentIdKey = "KEY_PLANINVESTMENTID";
    private static final String tagKey = "KEY_TAG";

    private ApiRequestBuilder apiHelper;

    // UI
    private View planDetailsArea;
    private View doneWayArea;
    private View keepProjectArea;
    private View returnMoneyArea;//提前变现区域
    private View shareArea;
    private ImageView arrowImage;

    //小小牛币保
    private RelativeLayout nbBenefitLayout;
    private TextView niubiNumText;
    private TextView niubiDescText;
    private LinearLayout niubibaoPrincipleLayout;

    private TextView statusText;
    private TextView amountText;
    private TextView doneWayHelpText;
    private TextView investmentAtText;
    private TextView expectedBenefitText;
    private TextView benefitText;
    private TextView lockedEndText;
    private TextView doneWayDescText;
    private TextView planNameText;
    private View mdcfStatusArea;
    private TextView mdcfStatusText;
    private ImageView couponGuideImage;
    private LinearLayout interestDetailLayout;
    private LinearLayout cashDetailLayout;
    private TextView cashEnterText;
    private View cashDividerView;


    // DATA
    private long planInvestmentId;
    private long planId;
    /**
     * Last loaded response. Null until the first successful load; many click branches and
     * bindPlanInfo read it through body.
     */
    private InvestmentByPlanInvestmentResultsJsonBodyModel investmentResult;
    private String planName;

    /**
     * Tag from the arguments, compared with "YDC" and "NEW_USER_INVEST" to choose areas, URLs,
     * button titles and the popup source.
     */
    private String investmentTag;
    /**
     * Set only when the bound plan carries a non-empty token, and passed to the share popup.
     */
    private String investmentToken;
    private SharePaySuccessPopup sharePopup;
    private Button shareButton;
    /**
     * Filled on the first share tap and kept for later taps, since showSharePopup only sets it
     * while it is empty.
     */
    private String popupSource;
    /**
     * Set only from a non-empty config value; taps on the NB benefit area do nothing while it is
     * empty.
     */
    private String nbLink;

    /**
     * Puts the id and tag into the argument Bundle rather than constructor fields, so the
     * framework restores them when it re-creates the fragment.
     */
    public static YueXiTongInvestmentDetailsFragment newInstance(long planInvestmentId, String tag) {
        YueXiTongInvestmentDetailsFragment fragment = new YueXiTongInvestmentDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(planInvestmentIdKey, planInvestmentId);
        bundle.putString(tagKey, tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_investment_details, container, false);
    }

    /**
     * Starts the detail request once the activity exists. It relies on apiHelper and
     * planInvestmentId having already been set by initData.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadInvestmentDetail();
    }

    /**
     * Reads the arguments into fields. If there are no arguments, planInvestmentId stays 0 and
     * investmentTag stays null.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        apiHelper = ApiRequestBuilder.getInstance();

        Bundle arguments = getArguments();
        if (arguments != null) {
            planInvestmentId = arguments.getLong(planInvestmentIdKey);
            investmentTag = arguments.getString(tagKey);
        }

        // Fetched independently of the detail request; its handler only sets the share button text
        // and nbLink.
        loadQuestionHtml();
    }

    /**
     * Caches the header, area and layout views. The NB benefit layout is left out because it lives
     * in a ViewStub that is inflated only when needed.
     */
    @Override
    protected void initViews() {
        doneWayHelpText = (TextView) findViewById2(R.id.fra_investment_details_done_way_help);
        planNameText = (TextView) findViewById2(R.id.header_investment_details_name);
        statusText = (TextView) findViewById2(R.id.header_investment_details_status);
        returnMoneyArea = findViewById2(R.id.header_investment_details_status2);
        amountText = (TextView) findViewById2(R.id.header_investment_details_amount);
        investmentAtText = (TextView) findViewById2(R.id.header_investment_details_investment_at);
        expectedBenefitText = (TextView) findViewById2(R.id.header_investment_details_expected_benefit);
        benefitText = (TextView) findViewById2(R.id.header_investment_details_benefit);
        lockedEndText = (TextView) findViewById2(R.id.header_investment_details_date);

        keepProjectArea = findViewById2(R.id.fra_investment_details_keep_project);
        planDetailsArea = findViewById2(R.id.fra_investment_details_plan_details);
        doneWayArea = findViewById2(R.id.fra_investment_details_done_way);
        doneWayDescText = (TextView) findViewById2(R.id.fra_investment_details_done_way_description);
        shareArea = findViewById2(R.id.ll_investment_details_share);
        shareButton = (Button) findViewById2(R.id.fra_investment_details_share);
        mdcfStatusArea = findViewById2(R.id.fra_investment_details_mdcf_status_area);
        mdcfStatusText = (TextView) findViewById2(R.id.fra_investment_details_mdcf_status);
        couponGuideImage = (ImageView) findViewById2(R.id.fra_investment_details_coupon_guide);
        arrowImage=(ImageView) findViewById2(R.id.ic_arrow);
        niubibaoPrincipleLayout = (LinearLayout) findViewById2(R.id.ll_niubibao_priciple);
        interestDetailLayout = (LinearLayout) findViewById2(R.id.fra_investment_details_interest_detail);
        cashDetailLayout=(LinearLayout) findViewById2(R.id.fra_investment_details_cash_detail);
        cashEnterText=(TextView) findViewById2(R.id.fra_investment_details_cash_enter);
        cashDividerView = findViewById2(R.id.fra_investment_details_cash_divider);

    }

    /**
     * Fills the page from one plan result. It reads investmentResult.body for planType and the
     * due-hold fields, so investmentResult must already hold the same response, as handleSuccess
     * ensures.
     */
    private void bindPlanInfo(PlanInvestmentShowResultModel data) {
        this.planId = data.planId;
        planNameText.setText(data.planName);
        statusText.setText(data.getStatusChineseName());

        // SRC_ATOP tints the status background drawable with the status colour, so each status
        // shows its own colour on the same shape.
        statusText.getBackground().setColorFilter(data.getStatusTextColor(), PorterDuff.Mode.SRC_ATOP);
        amountText.setText(AppFormatUtils.formatNumber(data.amount));
        // An empty investment time keeps whatever text the view already has, while the locked-end
        // date is always overwritten.
        if (!TextUtils.isEmpty(data.investmentAt)) {
            investmentAtText.setText(data.investmentAt);
        }
        expectedBenefitText.setText(AppFormatUtils.formatNumber(data.expectedBenefit));
        benefitText.setText(AppFormatUtils.formatNumber(data.benefit));
        lockedEndText.setText(data.lockedEndAt);
        // The share area is only ever made visible here, never hidden, so an empty token leaves it
        // as the layout or an earlier bind left it.
        if (StringUtils.isNotEmpty(data.investmentToken)) {
            investmentToken = data.investmentToken;
            shareArea.setVisibility(View.VISIBLE);
        }
        //小小牛币保
        if (!TextUtils.isEmpty(investmentResult.body.planType) && investmentResult.body.planType.equals("NB")) {
            // The stub can be inflated only once, so the null check inflates it on the first NB
            // bind and reuses the cached views on reloads; the inflated layout is then looked up
            // by its own id.
            if(nbBenefitLayout==null) {
                ((ViewStub) findViewById2(R.id.fra_investment_details_nb_benifit)).inflate();
                nbBenefitLayout = (RelativeLayout) findViewById2(R.id.fra_investment_details_nb_benifit_after_inflate);
                niubiNumText = (TextView) nbBenefitLayout.findViewById(R.id.niubi_num);
                niubiDescText = (TextView) nbBenefitLayout.findViewById(R.id.niubi_desc);
            }
            // Wraps the NB number in a size and colour span. For example, with nbNum "120" and
            // formatted text "x120y", indexStart is 1 and indexEnd is 4, so only "120" is enlarged
            // 1.6 times and coloured.
            String reword = String.format(getString(R.string.common_niubi_num), data.nbNum);
            // indexOf returns the first occurrence of the number text inside the formatted string,
            // so the span covers that first match.
            int indexStart = reword.indexOf(data.nbNum);
            int indexEnd = indexStart + data.nbNum.length();
            CharSequence numberSpan = StringUtils.createSizeColorSpan(reword, indexStart, indexEnd,
                    1.6F, ContextCompat.getColor(getActivity(), R.color.orange_7));
            niubiNumText.setText(numberSpan);
            niubiDescText.setText(String.format(getString(R.string.common_desc_with_bracket), data.nbDesc));

            niubibaoPrincipleLayout.setVisibility(View.VISIBLE);
            // Both NB views use this fragment as listener; onViewClick tells them apart by the
            // rule id and the inflated layout id.
            niubibaoPrincipleLayout.setOnClickListener(this);
            nbBenefitLayout.setOnClickListener(this);
        }
        //有定存 或者是新手专享
        if (investmentTag.equals("YDC") || investmentTag.equals("NEW_USER_INVEST")) {
            doneWayArea.setVisibility(View.VISIBLE);
            // When due-hold operation is allowed, the listener is set without checking
            // investmentResult, since canShowDueHoldOperation has already dereferenced it. In both
            // branches a non-empty dueHoldOperationDesc replaces the description text.
            if (canShowDueHoldOperation()) {
                doneWayArea.setOnClickListener(this);
                if (investmentResult != null && !TextUtils.isEmpty(investmentResult.body.dueHoldOperationDesc)) {
                    doneWayDescText.setText(investmentResult.body.dueHoldOperationDesc);
                }
            } else {
                // When the operation is not allowed, the area still gets a click listener, and
                // onViewClick then blocks DONE and COLLECTING with an event or a toast.
                if (investmentResult != null) {
                    if (!TextUtils.isEmpty(investmentResult.body.dueHoldOperationDesc))
                        doneWayDescText.setText(investmentResult.body.dueHoldOperationDesc);
                    doneWayArea.setOnClickListener(this);
                }
            }
            // The remark line is shown only for a non-empty activityRemark and is explicitly
            // hidden otherwise, so a reload with no remark clears it.
            if (!TextUtils.isEmpty(data.activityRemark)) {
                mdcfStatusArea.setVisibility(View.VISIBLE);
                mdcfStatusText.setText(data.activityRemark);
            } else {
                mdcfStatusArea.setVisibility(View.GONE);
            }
        } else {//都没有
            mdcfStatusArea.setVisibility(View.GONE);
            doneWayArea.setVisibility(View.GONE);
        }

        // The arrow is shown for every status except COLLECTING and DONE.
        if (data.status.equals("COLLECTING")||data.status.equals("DONE")) {
            arrowImage.setVisibility(View.GONE);
        }else {
            arrowImage.setVisibility(View.VISIBLE);
        }
        // DONE hides keep-project and turns the help text black; every other status shows
        // keep-project with blue help text. This matches onViewClick, which ignores help taps on a
        // DONE plan.
        if (data.status.equals("DONE")) {
            keepProjectArea.setVisibility(View.GONE);
            doneWayHelpText.setTextColor(Color.BLACK);
        } else {
            keepProjectArea.setVisibility(View.VISIBLE);
            doneWayHelpText.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_4));
        }

        // A non-zero coupon id shows the interest detail row, and the click handler checks the
        // same id again before opening the coupon page.
        if (data.interestCouponId != 0) {
            interestDetailLayout.setVisibility(View.VISIBLE);
        } else {
            interestDetailLayout.setVisibility(View.GONE);
        }

        // An empty cashingDesc hides the whole cash row. Otherwise the row shows the text, and its
        // look depends on whether cashing is already under way.
        if (!TextUtils.isEmpty(data.cashingDesc)) {
            cashDetailLayout.setVisibility(View.VISIBLE);
            // When not cashing, the entry gets a grey right arrow and a click listener that opens
            // the cash application screen. When cashing, the arrow is removed, the text turns
            // orange, and no listener is set here.
            if (!data.cashing) {
                Drawable rightArrowDraw = ResourceUtil.getDrawable(getActivity(), R.mipmap.ic_arrow_right_grey_small);
                cashEnterText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightArrowDraw, null);
                cashEnterText.setTextColor(ResourceUtil.getColor(getActivity(), R.color.grey_4));
                cashEnterText.setOnClickListener(this);
            } else {
                cashEnterText.setCompoundDrawables(null, null, null, null);
                cashEnterText.setTextColor(ResourceUtil.getColor(getActivity(), R.color.orange_7));
            }
            cashEnterText.setText(data.cashingDesc);
        } else {
            cashDetailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True only when all three hold: the status is neither DONE nor COLLECTING; canUpdate is set
     * or a due-manage object exists; and that object, if present, is not of type ADVANCE_QUIT. For
     * example, canUpdate false with an ADVANCE_QUIT object gives false, and canUpdate true with no
     * object gives true for any other status.
     */
    private boolean canShowDueHoldOperation() {
        return !(investmentResult.body.planInvestmentShowResult.status.equals("DONE")
                || investmentResult.body.planInvestmentShowResult.status.equals("COLLECTING"))
                && (investmentResult.body.canUpdate || investmentResult.body.planInvDueManageVo != null)
                && !(investmentResult.body.planInvDueManageVo != null && investmentResult.body.planInvDueManageVo.dueManageType.equals("ADVANCE_QUIT"));
    }

    /**
     * Shows the loading state until the detail callback switches to content or an error. It then
     * routes the fixed areas' taps to onViewClick; the done-way, NB and cash listeners are set
     * later in bindPlanInfo.
     */
    @Override
    protected void initListeners() {
        showLoading();
        interestDetailLayout.setOnClickListener(this);
        doneWayHelpText.setOnClickListener(this);
        keepProjectArea.setOnClickListener(this);
        returnMoneyArea.setOnClickListener(this);
        planDetailsArea.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * The response goes straight to handleQuestionHtml as a QuestionHtmlModel.
     */
    private void loadQuestionHtml() {
        requestWithCallback(getApiClient().getTextJsonUrl(), QuestionHtmlModel.class, new Action1() {
            @Override
            public void call(Object o) {
                handleQuestionHtml((QuestionHtmlModel) o);
            }
        });
    }

    /**
     * A null model leaves the button text and nbLink unchanged. Only "NEW_USER_INVEST" takes the
     * new-user title; every other tag, including "YDC", takes the other title.
     */
    private void handleQuestionHtml(QuestionHtmlModel model) {
        if (model != null) {
            if (!investmentTag.equals("NEW_USER_INVEST")) {
                shareButton.setText(model.MyInvestmentYDCShareButtonTitle);
            } else {
                shareButton.setText(model.MyInvestmentNewUserShareButtonTitle);
            }
            if (!TextUtils.isEmpty(model.NiuBiBaoOuterLink)) {
                nbLink = model.NiuBiBaoOuterLink;
            }
        }
    }

    /**
     * Requested only from handleSuccess when canUpdate is set, so its handler runs after
     * investmentResult has been stored.
     */
    private void loadOperateConfig() {
        requestWithCallback(ApiRequestBuilder.getBackstreetUrl("/operateConfig.json"), YunYingJsonBodyModel.class, new Action1() {
            @Override
            public void call(Object o) {
                handleOperateConfig((YunYingJsonBodyModel) o);
            }
        });
    }

    /**
     * A null model or body changes nothing.
     */
    private void handleOperateConfig(YunYingJsonBodyModel model) {
        if (model != null && model.body != null) {
            // The guide image is loaded and shown only when the config has this entry and the
            // current result still allows updating; otherwise it is hidden.
            if (model.body.InvestmentYouDingCunDueHoldOperation != null && investmentResult.body.canUpdate) {
                couponGuideImage.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(this, model.body.InvestmentYouDingCunDueHoldOperation.ImageUrl, couponGuideImage);
            } else {
                couponGuideImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Also used to reload after retry taps and after a refresh result. Each success replaces
     * investmentResult and rebinds the whole page.
     */
    void loadInvestmentDetail() {
        // Registers the tag with the base fragment and then posts the request under that same tag.
        addTag(fragmentTag);
        // The body is built from the investment id, and the response is parsed into the
        // plan-investment result model.
        VolleyUtils.postRequest(fragmentTag,
                InvestmentByPlanInvestmentResultsJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                apiHelper.buildPlanInvestmentShowParams(0, planInvestmentId),
                new ObjectCallback() {
                    @Override
                    public void onError(Object o) {
                        handleFailure((InvestmentByPlanInvestmentResultsJsonBodyModel) o);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((InvestmentByPlanInvestmentResultsJsonBodyModel) o);
                    }

                    // A null result or body shows the error state and leaves any earlier
                    // investmentResult untouched.
                    public void handleSuccess(InvestmentByPlanInvestmentResultsJsonBodyModel result) {
                        if (result == null || result.body == null) {
                            showError();
                            return;
                        }
                        // Must be stored before loadOperateConfig and bindPlanInfo run, because
                        // both read the field rather than the argument.
                        investmentResult = result;
                        if (investmentResult != null) {
                            if (investmentResult.body != null) {
                                if (investmentResult.body.planInvestmentShowResult != null) {
                                    planName = investmentResult.body.planInvestmentShowResult.planName;
                                }
                            }
                        }
                        // A null result or body has already been turned into an error above.
                        if (investmentResult.body.canUpdate) {
                            // The operate config is needed only for updatable investments, since
                            // its handler shows the guide image only when canUpdate is set.
                            loadOperateConfig();
                        }
                        // The page switches from loading to content only after binding, so
                        // partially bound views are never shown.
                        bindPlanInfo(result.body.planInvestmentShowResult);
                        showContent();
                    }

                    // Uses the server message as the error title when the failed response carries
                    // a non-empty one; otherwise it shows the default error.
                    public void handleFailure(InvestmentByPlanInvestmentResultsJsonBodyModel result) {
                        if (result != null && !TextUtils.isEmpty(result.getMsg()))
                            showError().setTitle(result.getMsg());
                        else
                            showError();
                    }
                });
    }

    /**
     * A new popup is built on every tap, using the current token and plan name, and centred over
     * the prompt view.
     */
    private void showSharePopup() {
        // The source is chosen once: "InvestmentNewUser" for the new-user tag, and
        // "InvestmentYouDingCun" for every other tag.
        if (StringUtils.isEmpty(popupSource)) {
            if (investmentTag.equals("NEW_USER_INVEST")) {
                popupSource = "InvestmentNewUser";
            } else {
                popupSource = "InvestmentYouDingCun";
            }
        }
        sharePopup = new SharePaySuccessPopup((BaseActivity) getActivity(), popupSource, investmentToken);
        sharePopup.setPageName(planName);
        sharePopup.setSource(AnalysisEventNames.investmentDetailShareSource());
        VdsAgent.showAtLocation(sharePopup, findViewById2(R.id.prompt), Gravity.CENTER, 0, 0);
    }

    /**
     * Dispatches taps by view id. Most branches send a tracking event and then open a screen or
     * page, and they read investmentResult.body, which is filled after the first successful load.
     */
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int id = v.getId();
        if (id == returnMoneyArea.getId()) {
            //提前变现
            EventTracker.createAll().setEventName(AnalysisEventNames.clickReturnMoneyEvent())
                    .setProperties(AnalysisEventNames.planNameProperties(this.planName)).send();
            Intent intent = new Intent(getActivity(), ReturnMoneyDetailsActivity.class);
            // Passes the product name, the whole body, and the progress list serialised to JSON
            // with Gson to the return-money screen.
            intent.putExtra("INTENT_PRODUCT_NAME", investmentResult.body.planInvestmentShowResult.planName);
            intent.putExtra("INTENT_DATA", investmentResult.body);
            intent.putExtra("KEY_DATA", GsonFactory.createGson().toJson(investmentResult.body.investmentProgresses));

            // When the status name equals the locked label, "time" carries the remaining days with
            // a day suffix and "intro" is added. For example, 15 remaining days sends "15天".
            // Otherwise "time" carries the status name and there is no intro.
            if (investmentResult.body.planInvestmentShowResult.getStatusChineseName().equals("锁定中")) {
                intent.putExtra("time", investmentResult.body.planInvestmentShowResult.remainingDaysUntilLockedAt + "天");
                intent.putExtra("intro", "距锁定结束");
            } else {
                intent.putExtra("time", investmentResult.body.planInvestmentShowResult.getStatusChineseName());
            }

            // Started for a result so that coming back can trigger a reload through
            // onActivityResult.
            startActivityForResult(intent, REQUEST_CODE_REFRESH);
        } else if (id == keepProjectArea.getId()) {
            //继续投资
            EventTracker.createAll().setEventName(AnalysisEventNames.clickKeepProjectEvent())
                    .setProperties(AnalysisEventNames.planNameProperties(this.planName)).send();
            Intent intent = new Intent(getActivity(), KeepProjectActivity.class);
            intent.putExtra("INTENT_PRODUCT_ID", planId);
            intent.putExtra("INTENT_PLAN_INVESTMENT_ID", planInvestmentId);
            // The plan type sent is always "YDC", whatever this fragment's tag is.
            intent.putExtra("INTENT_PLAN_TYPE", "YDC");
            intent.putExtra("INTENT_LIST_COUNT", investmentResult.body.countInvestments);
            intent.putParcelableArrayListExtra("INTENT_KEEP_PROS", investmentResult.body.investmentByPlanInvestmentResults);
            startActivity(intent);
        } else if (id == planDetailsArea.getId()) {
            //计划详情
            EventTracker.createAll().setEventName(AnalysisEventNames.clickPlanDetailsEvent())
                    .setProperties(AnalysisEventNames.planNameProperties(this.planName)).send();

            // The path starts from the tag and is then replaced for NB plans. For example, tag
            // "YDC", planType other than "NB", planId 7 and investment id 42 give
            // "/plan/detail.html?id=7&investmentId=42", which is passed to getH5Url.
            String url = investmentTag.equals("YDC") ? "/plan/detail.html" : "/xsb/detail.html";
            url = "NB".equals(investmentResult.body.planType) ? "/plan/nb-detail.html" : url;
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, getApiClient().getH5Url(url + "?id=" + planId + "&investmentId=" + planInvestmentId));
        } else if (id == doneWayArea.getId()) {
            // A DONE plan only sends the event with false and opens nothing.
            if (investmentResult.body.planInvestmentShowResult.status.equals("DONE")) {//已经完成 不能点进来建议再投
                EventTracker.createAll().setEventName(AnalysisEventNames.clickDoneWayEvent())
                        .setProperties(AnalysisEventNames.doneWayProperties(this.planName,false)).send();
                return;
            }
            // A COLLECTING plan sends the event with false and shows the collecting toast. Every
            // other status sends true and opens the reinvestment screen for a refresh result.
            if (investmentResult.body.planInvestmentShowResult.status.equals("COLLECTING")) {//计划中提示提前结束不能操作
                EventTracker.createAll().setEventName(AnalysisEventNames.clickDoneWayEvent())
                        .setProperties(AnalysisEventNames.doneWayProperties(this.planName,false)).send();
                ToastHelper.getInstance().show(getString(R.string.common_collecting_tips));
                return;
            } else {
                //跳转到再投资
                EventTracker.createAll().setEventName(AnalysisEventNames.clickDoneWayEvent())
                        .setProperties(AnalysisEventNames.doneWayProperties(this.planName,true)).send();
                Intent intent = new Intent(getActivity(), YoudingcunReInvestmentDetailsActivity.class);
                intent.putExtra("INTENT_PLAN_INVESTMENT_ID", planInvestmentId);
                startActivityForResult(intent, REQUEST_CODE_REFRESH);

                return;
            }
        } else if (id == doneWayHelpText.getId()) {
            EventTracker.createAll().setEventName(AnalysisEventNames.clickDoneWayHelpEvent())
                    .setProperties(AnalysisEventNames.planNameProperties(this.planName)).send();
            // The help event is sent before this check, so it is also recorded for DONE plans and
            // before the detail has loaded.
            if (investmentResult != null && investmentResult.body.planInvestmentShowResult != null) {
                if (investmentResult.body.planInvestmentShowResult.status.equals("DONE"))//已经完成 不能点进来建议再投
                    return;
                // The message screen type is chosen by planType: 13 for "NEW_USER_INVEST", 12 for
                // "NB", and 4 for anything else.
                if (investmentResult.body.planType.equals("NEW_USER_INVEST")) {
                    Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                    intent.putExtra("TYPE", 13);
                    startActivity(intent);
                } else if (investmentResult.body.planType.equals("NB")) {
                    Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                    intent.putExtra("TYPE", 12);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                    intent.putExtra("TYPE", 4);
                    startActivity(intent);
                }

            }

        } else if (id == R.id.ll_niubibao_priciple) {
            EventTracker.createAll().setEventName(AnalysisEventNames.clickNiubibaoPrincipleEvent())
                    .send();
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, getApiClient().getH5Url("/plan/nb-rule.html"));
        } else if (id == R.id.fra_investment_details_nb_benifit_after_inflate) {
            // Opens the configured NB link only when one arrived from the question config.
            if (!TextUtils.isEmpty(nbLink)) {
                SchemeUtils.INSTANCE.parseSchemeOrUrl(this, nbLink);
            }
        } else if (id == R.id.fra_investment_details_interest_detail) {
            // A tap before the detail has loaded opens nothing.
            if (investmentResult != null && investmentResult.body != null && investmentResult.body.planInvestmentShowResult != null
                    && investmentResult.body.planInvestmentShowResult.interestCouponId != 0)
                SchemeUtils.INSTANCE.parseSchemeOrUrl(this,
                        getApiClient().getH5Url("/topic/interest-coupons.html") + "?id=" + investmentResult.body.planInvestmentShowResult.interestCouponId);
            // The event is sent whenever the plan result exists, even when the coupon id is 0 and
            // no page was opened.
            if (investmentResult != null && investmentResult.body != null
                    && investmentResult.body.planInvestmentShowResult != null) {
                EventTracker.createAll().setEventName(AnalysisEventNames.clickInterestDetailEvent())
                        .setProperties(AnalysisEventNames.planAmountProperties(
                                investmentResult.body.planInvestmentShowResult.planName,
                                investmentResult.body.planInvestmentShowResult.amount)).send();

            }
        } else if (id == shareButton.getId()) {
            showSharePopup();
        } else if (id == getPromptView().getBtnId()) {
            showLoading();
            loadInvestmentDetail();
        } else if (id == R.id.fra_investment_details_cash_enter) {
            // This listener is set only for a non-empty cashingDesc that is not already cashing,
            // so the plan result and id are passed from a loaded response.
            Intent intent = new Intent(getActivity(), CashApplyActivity.class);
            intent.putExtra("INTENT_DATA", investmentResult.body.planInvestmentShowResult);
            intent.putExtra("INTENT_INVESTMENT_ID", planInvestmentId);
            startActivity(intent);
        }
    }

    /**
     * After the base retry handling, and only once a result exists, it opens the contract URL and
     * records the contract event.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        if (investmentResult != null) {
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, investmentResult.body.planInvestmentShowResult.htmlContractUrl);
            EventTracker.createAll().setEventName(AnalysisEventNames.clickContractEvent())
                    .setProperties(AnalysisEventNames.planNameProperties(this.planName)).send();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes are ignored, and a refresh also needs the last loaded
        // body to have canUpdate set; otherwise the page stays as it is.
        if (requestCode == REQUEST_CODE_REFRESH) {
            // 刷新
            if (this.investmentResult != null &&
                    this.investmentResult.body != null &&
                    this.investmentResult.body.canUpdate) {
                loadInvestmentDetail();
            }
        }
    }

    /**
     * Points the title bar's right text at this fragment's click handling when the host activity
     * has a title bar; other hosts are left alone.
     */
    @Override
    protected void onShown() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseTitleBarActivity) {
            BaseTitleBarActivity titleBarActivity = ((BaseTitleBarActivity) activity);
            titleBarActivity.getRightTextView().setOnClickListener(this);
        }
    }
}
