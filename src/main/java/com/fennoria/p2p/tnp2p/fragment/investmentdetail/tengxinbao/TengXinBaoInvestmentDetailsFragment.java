/*
 * Shows the detail of one investment. initData reads the investment id and product key from the
 * arguments. loadData posts the id and, on success, stores the response in jsonBodyModel and
 * passes its investmentShowResult to bindDetails, which fills the header, picks rows and buttons
 * by status and starts a transfer countdown when needed. jsonBodyModel is the shared state that
 * the progress, plan, record, transfer, coupon and contract handlers read; it is saved in
 * onSaveInstanceState and read back in initData. The type key chooses between house and product H5
 * pages, and the countdown is cancelled along with the fragment's requests.
 */
package com.fennoria.p2p.tnp2p.fragment.investmentdetail.tengxinbao;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import com.pelvania.analysislibrary.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.MyTransferRecordListActivity;
import com.fennoria.p2p.tnp2p.activity.ReturnMoneyDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.ReturnMoneyPlanListActivity;
import com.fennoria.p2p.tnp2p.activity.TransferApplyActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.binding.FragmentInvestmentDetailsTengxinbaoBinding;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.InvestmentShowResultJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.InvestmentShowResultModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.model.transfer.TransferRequestDetailViewModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.GsonFactory;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.SharePaySuccessPopup;

import rx.functions.Action1;

/**
 * Holds the view references from initViews, the loaded response in jsonBodyModel, and the title
 * and investmentToken taken from it; each of these stays null until the step that sets it has run.
 */
@NBSInstrumented
public class TengXinBaoInvestmentDetailsFragment extends BaseFragment implements TengXinBaoInvestmentDetailsContract.TengXinBaoInvestmentDetailsView {
    /**
     * Bundle keys written by newInstance and read in initData; ARG_KEY carries the product type,
     * which is compared against "HOUSE_REQUEST" when H5 URLs are built.
     */
    public static final String ARG_KEY = "key";
    public static final String ARG_ID = "id";
    private TextView nameView;
    private TextView statusView;
    private View statusView2;
    private TextView status3View;
    private View planDetailsView;
    private TextView timeView;
    private TextView amountView;
    private TextView expectedBenefitView;
    private TextView transferMoneyView;
    private TextView benefitView;
    private TextView dateView;
    private View nextDateView;
    private TextView investmentAtView;
    private View infoView;
    private View keepProjectView;
    private View transferRecordView;
    private View tempView3;
    private Button shareButton;
    private View shareLayout;
    /**
     * Taken from the loaded or restored investmentShowResult; it labels the analytics events and
     * the share popup, and stays null until then.
     */
    private String title;
    /**
     * Set only when the response carries a non-empty token; it is passed to the share popup, whose
     * row becomes visible at the same moment.
     */
    private String investmentToken;

    private TextView transferButton;
    private LinearLayout interestDetailLayout;
    private ApiRequestBuilder apiRequestBuilder;
    private InvestmentShowResultJsonBodyModel jsonBodyModel;
    /**
     * Investment id from the arguments, 0 when absent; it is sent by loadData and appended to the
     * overdue and detail H5 URLs.
     */
    private long id;
    /**
     * Copied in bindDetails, so it is 0 until the first successful load and the detail and info
     * links carry whatever it holds when tapped.
     */
    private long productId;
    /**
     * Product type key, an empty string when absent; "HOUSE_REQUEST" selects the house H5 pages
     * and any other value selects the product pages.
     */
    private String type;
    /**
     * At most one timer is live: startCountDown cancels the previous one and cancelRequests
     * cancels the current one.
     */
    private CountDownTimer countDownTimer;
    private FragmentInvestmentDetailsTengxinbaoBinding binding;
    private TengXinBaoInvestmentDetailsPresenterImpl presenter;


    public TengXinBaoInvestmentDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the id and key into the arguments bundle so they survive recreation through the empty
     * constructor.
     */
    public static TengXinBaoInvestmentDetailsFragment newInstance(long id, String key) {
        TengXinBaoInvestmentDetailsFragment fragment = new TengXinBaoInvestmentDetailsFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ID, id);
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_investment_details_tengxinbao, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fresh request runs every time the activity is created, even when initData restored
        // jsonBodyModel; the restored copy only supplies the title until the response arrives.
        loadData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments() must be non-null, which holds when the fragment is built through
        // newInstance.
        id = getArguments().getLong(ARG_ID, 0);
        type = getArguments().getString(ARG_KEY, "");

        apiRequestBuilder = ApiRequestBuilder.getInstance();
        presenter = new TengXinBaoInvestmentDetailsPresenterImpl(this);
        // binding must already be inflated by onCreateView here; the presenter is handed to the
        // layout so its bindings can reach it.
        binding.setPresenter(presenter);
        //尝试恢复
        if (savedInstanceState != null) {
            // Reads the key written by onSaveInstanceState; only the title is taken from the
            // restored model at this point.
            jsonBodyModel = savedInstanceState.getParcelable("INTENT_DATA");
            if (jsonBodyModel != null && jsonBodyModel.body != null && jsonBodyModel.body.investmentShowResult != null) {
                title = jsonBodyModel.body.investmentShowResult.title;
            }
        }
        loadShareButtonTitle();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void initViews() {
        // Each lookup expects the id to exist in the inflated layout, and each cast must match the
        // widget type declared there.
        nameView = (TextView) findViewById2(R.id.header_investment_details_name);
        timeView = (TextView) findViewById2(R.id.header_investment_details_time);
        statusView = (TextView) findViewById2(R.id.header_investment_details_status);
        statusView2 = findViewById2(R.id.header_investment_details_status2);
        status3View = (TextView) findViewById2(R.id.fra_investment_details_tengxinbao_status3);


        amountView = (TextView) findViewById2(R.id.header_investment_details_amount);
        investmentAtView = (TextView) findViewById2(R.id.header_investment_details_investment_at);
        expectedBenefitView = (TextView) findViewById2(R.id.header_investment_details_expected_benefit);
        benefitView = (TextView) findViewById2(R.id.header_investment_details_benefit);
        keepProjectView = findViewById2(R.id.fra_investment_details_keep_project);
        dateView = (TextView) findViewById2(R.id.header_investment_details_date);
        nextDateView = findViewById2(R.id.fra_investment_details_tengxinbao_next_date);
        transferRecordView = findViewById2(R.id.fra_investment_details_transfer_record);
        planDetailsView = findViewById2(R.id.fra_investment_details_plan_details);
        infoView = findViewById2(R.id.fra_investment_details_tengxinbao_info);
        transferButton = (TextView) findViewById2(R.id.fra_investment_details_tengxinbao_transfer_btn);
        transferMoneyView = (TextView) findViewById2(R.id.fra_investment_details_tengxinbao_transfer_money);
        tempView3 = findViewById2(R.id.temp_3);

        shareLayout = findViewById2(R.id.ll_investment_details_share);
        shareButton = (Button) findViewById2(R.id.fra_investment_details_share);

        //详情
        interestDetailLayout = (LinearLayout) findViewById2(R.id.fra_investment_details_interest_detail);

        // The field is declared further down the class; this is its only assignment.
        overdueProfitView = (TextView) findViewById2(R.id.fra_investment_details_tengxinbao_overdueprofit);
    }

    /**
     * Reads jsonBodyModel for the plan and record lists, so the caller must set that field first;
     * loadData's onSuccess does this before calling.
     */
    private void bindDetails(InvestmentShowResultModel data) {
        binding.setModel(data);
        productId = data.productId;
        nameView.setText(data.title);
        // 处理理财投资时间
        if (!TextUtils.isEmpty(data.investmentAt)) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(data.investmentAt);
        } else {
            timeView.setVisibility(View.GONE);
        }
        // Tints the status badge's background drawable with the status colour; SRC_ATOP keeps the
        // drawable's shape and replaces its colour.
        statusView.setText(data.getStatusChineseName());
        statusView.getBackground().setColorFilter(data.getStatusTextColor(), PorterDuff.Mode.SRC_ATOP);
        //投资金额
        amountView.setText(AppFormatUtils.formatNumber(data.investmentAmount));
        //已回收本息
        expectedBenefitView.setText(AppFormatUtils.formatNumber(data.settledPrincipalAndInterest));
        //预期年化
        benefitView.setText(String.format(getString(R.string.common_percent), AppFormatUtils.formatNumber(data.interestRate * 100)));
        dateView.setText(data.nextCollectionDay);
        transferMoneyView.setText(getString(R.string.common_expectyields_with_unit));
        // This header field shows the expected benefit under the label just set on
        // transferMoneyView; the TRANSFERRED branch swaps both for the transfer price.
        investmentAtView.setText(AppFormatUtils.formatNumber(data.expectedBenefit));

        // The share row is only ever made visible here and never hidden, so it appears after any
        // load that returned a token.
        if (StringUtils.isNotEmpty(data.investmentToken)) {
            investmentToken = data.investmentToken;
            shareLayout.setVisibility(View.VISIBLE);
        }

        //结清状态
        if (data.statusCn.equals("已结清")) {
            // For a settled investment the next-collection row and its divider are hidden, and
            // none of the status branches below run.
            nextDateView.setVisibility(View.GONE);
            tempView3.setVisibility(View.GONE);
        } else {
            // Unsettled: the next-collection row shows, and the raw status code decides what the
            // transfer area does.
            nextDateView.setVisibility(View.VISIBLE);
            // SIGNED and OVERDUE enable transfer according to canTransfer: the button reads "转让"
            // when it is allowed, otherwise it shows the server's canNotTransferReason as a
            // disabled label.
            if (data.status.equals("SIGNED") || data.status.equals("OVERDUE")) {
                binding.transfer.setVisibility(View.VISIBLE);
                transferButton.setOnClickListener(this);
                transferButton.setEnabled(data.canTransfer);
                transferButton.setText(data.canTransfer ? "转让" : data.canNotTransferReason);
                if (data.status.equals("OVERDUE")) {
                    // Overdue only: the next-date row becomes a link to the overdue H5 page, the
                    // status line shows the overdue days, and the date text is replaced by a
                    // status explanation.
                    nextDateView.setOnClickListener(this);
                    status3View.setText(String.format(getString(R.string.common_overdue_days), data.overdueDays));
                    dateView.setText(getString(R.string.common_status_explain));
                }
            } else if (data.status.equals("TRANSFERRING")) {
                // TRANSFERRING shows the transfer area without attaching a click listener; the
                // countdown then overwrites the button text every second.
                binding.transfer.setVisibility(View.VISIBLE);
                transferButton.setEnabled(data.canTransfer);
                startCountDown(data);
            } else if (data.status.equals("TRANSFERRED")) {
                // After a transfer, the expected-benefit value is replaced by the transfer price
                // and its label is changed to match.
                investmentAtView.setText(AppFormatUtils.formatNumber(data.transferPrice));
                transferMoneyView.setText("转让价格");
            }
        }

        // The plan and record rows are hidden together with their dividers when their list is null
        // or empty; the record row gets a click listener only when it has entries.
        if (jsonBodyModel.body.collectionPlanResults == null || jsonBodyModel.body.collectionPlanResults.size() == 0) {
            keepProjectView.setVisibility(View.GONE);
            findViewById2(R.id.tempId2).setVisibility(View.GONE);
        }
        if (jsonBodyModel.body.transferRecords == null || jsonBodyModel.body.transferRecords.size() == 0) {
            transferRecordView.setVisibility(View.GONE);
            findViewById2(R.id.tempId1).setVisibility(View.GONE);
        } else {
            transferRecordView.setOnClickListener(this);
        }

        // A coupon id of 0 means there is no interest coupon, so the detail row is hidden.
        if (data.interestCouponId != 0) {
            interestDetailLayout.setVisibility(View.VISIBLE);
        } else {
            interestDetailLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initListeners() {
        // Puts the screen into its loading state; loadData's callback later replaces it with
        // content or an error.
        showLoading();

        // The transfer button, next-date row and transfer-record row are not registered here;
        // bindDetails attaches them only in the statuses where they apply.
        interestDetailLayout.setOnClickListener(this);
        keepProjectView.setOnClickListener(this);
        statusView2.setOnClickListener(this);
        planDetailsView.setOnClickListener(this);
        infoView.setOnClickListener(this);
        shareButton.setOnClickListener(this);

    }

    /**
     * Fetches the shared text configuration asynchronously and uses its share-button title; a null
     * result keeps the layout's text, and the callback writes to shareButton, which initViews
     * assigns.
     */
    private void loadShareButtonTitle() {
        requestWithCallback(getApiClient().getTextJsonUrl(), QuestionHtmlModel.class, new Action1<QuestionHtmlModel>() {
            @Override
            public void call(QuestionHtmlModel object) {
                setShareTitle(object);
            }

            void setShareTitle(QuestionHtmlModel content) {
                if (content != null) {
                    shareButton.setText(content.MyInvestmentTXBShareButtonTitle);
                }
            }
        });
    }

    private TextView overdueProfitView;

    /**
     * Counts down to transferExpiredAt measured against the server clock, not the device clock,
     * ticking once a second; if the expiry has already passed, the difference is zero or negative
     * and CountDownTimer finishes straight away.
     */
    public void startCountDown(final InvestmentShowResultModel model) {
        //initTimer
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        long milliesInFuture = model.transferExpiredAt - ConfigModelManager.getInstance().getServerTime();
        countDownTimer = new CountDownTimer(milliesInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks can arrive after the fragment stops being active, so the button is only
                // touched while it is active.
                if (isActive()) {
                    // Splits the remaining time into hours, minutes and seconds: 5,025,000 ms
                    // gives 1 h, then the 1,425,000 ms left gives 23 min, then the 45,000 ms left
                    // gives 45 s.
                    long hours = millisUntilFinished / (3600 * 1000);
                    long minutes = millisUntilFinished % (3600 * 1000) / (60 * 1000);
                    long second = millisUntilFinished % (3600 * 1000) % (60 * 1000) / 1000;
                    transferButton.setText(String.format(getString(R.string.common_time_format1), model.statusCn, hours, minutes, second));
                }
            }

            @Override
            public void onFinish() {
                if (isActive()) {
                    // On expiry the button shows the status name in the default format, without a
                    // time.
                    transferButton.setText(String.format(getString(R.string.common_time_default_format1), model.statusCn));
                }
                cancel();
            }
        };
        countDownTimer.start();
    }


    void loadData() {
        // Posts the investment id to the router URL built with an empty path; the result arrives
        // through the callbacks below.
        VolleyUtils.postRequest(tag, InvestmentShowResultJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                apiRequestBuilder.buildInvestmentShowParams(id),
                new ObjectCallback<InvestmentShowResultJsonBodyModel>() {
                    @Override
                    public void onError(InvestmentShowResultJsonBodyModel data) {
                        // Uses the server message as the error title when one came back, otherwise
                        // shows the default error.
                        if (data != null && !TextUtils.isEmpty(data.getMsg())) {
                            showError().setTitle(data.getMsg());
                        } else showError();
                    }

                    @Override
                    public void onSuccess(InvestmentShowResultJsonBodyModel data) {
                        // Stored before bindDetails runs, because bindDetails reads the plan and
                        // record lists from this field.
                        jsonBodyModel = data;
                        if (jsonBodyModel != null && jsonBodyModel.body != null && jsonBodyModel.body.investmentShowResult != null) {
                            title = jsonBodyModel.body.investmentShowResult.title;
                        }
                        bindDetails(data.body.investmentShowResult);
                        showContent();
                    }
                });
    }

    /**
     * Holds the most recent popup; each share tap builds a new one.
     */
    private SharePaySuccessPopup sharePopup;

    private void showSharePopup() {
        // The popup gets the investment token and a fixed page key; getActivity() must be a
        // BaseActivity for the cast.
        sharePopup = new SharePaySuccessPopup((BaseActivity) getActivity(), "InvestmentTengXinBao", investmentToken);
        sharePopup.setPageName(title);
        sharePopup.setSource(AnalysisEventNames.sharePopupSource());

        SharePaySuccessPopup popup = sharePopup;
        View parent = findViewById2(R.id.prompt);
        // A PopupWindow is shown through VdsAgent's showAtLocation, anything else directly; both
        // centre it over the prompt view.
        if (popup instanceof PopupWindow) {
            VdsAgent.showAtLocation((PopupWindow) popup, parent, Gravity.CENTER, 0, 0);
        } else {
            popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int viewId = v.getId();
        // Branches compare the clicked id with the stored views' ids, or with R.id constants for
        // the next-date and coupon rows; most branches first send an analytics event carrying the
        // title.
        if (viewId == statusView2.getId()) {
            EventTracker.createAll()
                    .setEventName(AnalysisEventNames.returnMoneyDetailsEvent())
                    .setProperties(AnalysisEventNames.titleProperties(title))
                    .send();
            //订单进度
            Intent intent = new Intent(getActivity(), ReturnMoneyDetailsActivity.class);
            Gson gson = GsonFactory.createGson();
            // The progress list goes to the activity as a JSON string produced by GsonFactory's
            // Gson.
            intent.putExtra("KEY_DATA", gson.toJson(jsonBodyModel.body.investmentProgresses));
            // While repaying, the activity gets the instalment count (for example 3 of 12 settled
            // gives "3/12期") plus the status as intro; for any other status the status name goes
            // into time.
            if(jsonBodyModel.body.investmentShowResult.getStatusChineseName().equals("回款中")){
                intent.putExtra("time",jsonBodyModel.body.investmentShowResult.settledInstalments+
                        "/"+jsonBodyModel.body.investmentShowResult.totalNumberOfInstallments+"期");
                intent.putExtra("intro",jsonBodyModel.body.investmentShowResult.getStatusChineseName());
            }else {
                intent.putExtra("time", jsonBodyModel.body.investmentShowResult.getStatusChineseName());
            }
            startActivity(intent);
        } else if (viewId == R.id.fra_investment_details_tengxinbao_next_date) {
            String url;
            // Chooses the house or product overdue page by type and appends the query after
            // getH5Url; for example, type HOUSE_REQUEST with id 42 ends in
            // "?type=HOUSE_REQUEST&id=42".
            if(type.equals("HOUSE_REQUEST")){
                url = ApiRequestBuilder.getH5Url("/house/overdue.html");
            }else {
                url = ApiRequestBuilder.getH5Url("/product/overdue.html");
            }
            url+="?type="+type+"&id="+id;
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this,url);
        } else if (viewId == keepProjectView.getId()) {
            EventTracker.createAll()
                    .setEventName(AnalysisEventNames.collectionPlanEvent())
                    .setProperties(AnalysisEventNames.titleProperties(title))
                    .send();
            Intent intent = new Intent(getActivity(), ReturnMoneyPlanListActivity.class);
            // KEY_FROM is set to 2, and the plan list is passed as a parcelable list.
            intent.putExtra("KEY_FROM", 2);
            intent.putParcelableArrayListExtra("mDataString", jsonBodyModel.body.collectionPlanResults);
            startActivity(intent);
        } else if (viewId == transferRecordView.getId()) {
            EventTracker.createAll()
                    .setEventName(AnalysisEventNames.transferRecordEvent())
                    .setProperties(AnalysisEventNames.titleProperties(title))
                    .send();
            Intent intent = new Intent(getActivity(), MyTransferRecordListActivity.class);
            Gson gson = GsonFactory.createGson();
            // Transfer records go as a JSON string, unlike the plans, which go as parcelables.
            intent.putExtra("mDataString", gson.toJson(jsonBodyModel.body.transferRecords));
            startActivity(intent);
        } else if (viewId == planDetailsView.getId()) {
            EventTracker.createAll()
                    .setEventName(AnalysisEventNames.productDetailEvent())
                    .setProperties(AnalysisEventNames.titleProperties(title))
                    .send();
            String key;
            if(type.equals("HOUSE_REQUEST"))
                key = "/house/detail.html";
            else
                key = "/product/detail.html";
            // Here the query with the product id and investment id is built before getH5Url is
            // called, unlike the overdue link, which appends it afterwards.
            String url = ApiRequestBuilder.getH5Url(key+"?" +"id="+productId+"&investmentId="+id);
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, url);

        } else if (viewId == infoView.getId()) {
            EventTracker.createAll()
                    .setEventName(AnalysisEventNames.productInfoEvent())
                    .setProperties(AnalysisEventNames.titleProperties(title))
                    .send();
            String key;
            if(type.equals("HOUSE_REQUEST"))
                key = "/house/info.html";
            else
                key = "/product/info.html";
            // The info page takes only the product id.
            String url = ApiRequestBuilder.getH5Url(key + "?id=" + productId);
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, url);
        } else if (viewId == transferButton.getId()) {
            EventTracker.createAll()
                    .setEventName(AnalysisEventNames.transferApplyEvent())
                    .setProperties(AnalysisEventNames.titleProperties(title))
                    .send();
            // 跳转转让申请
            Intent transferIntent = new Intent(getActivity(), TransferApplyActivity.class);
            // The transfer apply screen gets the agreement name and URL, the investment id, the
            // title and the transfer rule URL bundled in one model.
            transferIntent.putExtra("INTENT_DATA",
                    new TransferRequestDetailViewModel(jsonBodyModel.body.investmentShowResult.investmentAgreementName,
                            jsonBodyModel.body.investmentShowResult.investmentAgreementUrl, id,
                            jsonBodyModel.body.investmentShowResult.title,
                            jsonBodyModel.body.investmentShowResult.transferRuleUrl));
            startActivity(transferIntent);
        } else if (viewId == R.id.fra_investment_details_interest_detail) {
            // Same rule as the row's visibility: a coupon id of 0, or a tap before the detail has
            // loaded, opens nothing, but the event below is still sent once loaded.
            if (jsonBodyModel != null && jsonBodyModel.body != null && jsonBodyModel.body.investmentShowResult != null
                    && jsonBodyModel.body.investmentShowResult.interestCouponId != 0) {
                String scheme = ApiRequestBuilder.getH5Url("/topic/interest-coupons.html?id=" + jsonBodyModel.body.investmentShowResult.interestCouponId);
                SchemeUtils.INSTANCE.parseSchemeOrUrl(this, scheme);
            }
            if(jsonBodyModel!=null&&jsonBodyModel.body!=null&&jsonBodyModel.body.investmentShowResult!=null)
                EventTracker.createAll()
                        .setEventName(AnalysisEventNames.interestCouponEvent())
                        .setProperties(AnalysisEventNames.titleAmountProperties(jsonBodyModel.body.investmentShowResult.title,jsonBodyModel.body.investmentShowResult.investmentAmount))
                        .send();
        } else if (viewId == shareButton.getId()) {
            // Share can only be reached once the share row is visible, which requires a token.
            showSharePopup();
        } else if (viewId == getPromptView().getBtnId()) {
            // The prompt button reloads: the screen goes back to the loading state, then a new
            // request is sent.
            showLoading();
            loadData();
        }
    }

    // 协议
    @Override
    public void onRetry() {
        // When the detail has loaded, this sends the contract event and opens htmlContractUrl;
        // before that it does nothing beyond the base call.
        super.onRetry();
        if (jsonBodyModel != null) {
            EventTracker.createAll()
                    .setEventName(AnalysisEventNames.contractEvent())
                    .setProperties(AnalysisEventNames.titleProperties(title))
                    .send();
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this,jsonBodyModel.body.investmentShowResult.htmlContractUrl);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved only once loaded, under the key that initData reads back.
        if (jsonBodyModel != null) {
            outState.putParcelable("INTENT_DATA", jsonBodyModel);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void cancelRequests() {
        super.cancelRequests();
        // Cancels the countdown as well, so no ticks follow once the requests are cancelled.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Nothing happens when the fragment is shown; data loads from onActivityCreated instead.
     */
    @Override
    protected void onShown() {

    }
}
