/*
 * Shows the detail of one investment, looked up by the id handed to newInstance, and lets the user
 * open its repayment details or follow a promotional image. The id is read from the arguments in
 * initData, and onActivityCreated posts the detail request. A successful response is stored in
 * investmentDetail, which then drives three things: the plan fields bound to the header, the
 * choice of promotional image from the operate config, and the data passed on clicks. Errors and
 * empty bodies show the prompt view, whose retry button reloads. Returning from the details screen
 * reloads only when the last response allowed it.
 */
package com.fennoria.p2p.tnp2p.fragment.investmentdetail;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.device.DeviceInfo;
import com.google.gson.Gson;
import com.pelvania.analysislibrary.EventTracker;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.ReturnMoneyDetailsActivity;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.InvestmentByPlanInvestmentResultsJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.InvestmentProgressesModel;
import com.fennoria.p2p.tnp2p.model.PlanInvestmentShowResultModel;
import com.fennoria.p2p.tnp2p.model.YunYingJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.GsonFactory;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

import java.util.List;

import rx.functions.Action1;

/**
 * Fragment whose views are filled only after the network response arrives, so any handler that
 * reads investmentDetail depends on a prior successful load.
 */
public class TiyanjinInvestmentDetailFragment extends BaseFragment {


    public static final String ARG_ID = "id";
    public static final String ARG_KEY = "key";

    /**
     * Request code for the repayment details activity, matched again in onActivityResult to decide
     * on a reload.
     */
    public static final int REQUEST_CODE = 1;


    /**
     * Built from the hash of the Class object, so every instance of this fragment shares one tag;
     * it is registered with addTag and passed to Volley so tagged requests can be cancelled
     * together.
     */
    private final String requestTag = getClass().hashCode() + "";

    private ApiRequestBuilder dataManager;

    private long investmentId;
    private String argKey;

    private TextView planNameView;

    private TextView statusView;

    private TextView lockedPeriodView;

    private TextView amountView;

    private TextView remainingDaysView;

    private TextView investmentAtView;

    private TextView expectedBenefitView;

    private TextView benefitView;

    private TextView dateView;

    private TextView benefitLabelView;

    private TextView detailHeaderView;
    private ImageView imageView;

    private View statusButton;


    /**
     * Last parsed detail response; written only by bindDetail and read by the image binding, the
     * click handlers and onActivityResult.
     */
    private InvestmentByPlanInvestmentResultsJsonBodyModel investmentDetail;

    private long planId;
    /**
     * Link targets from the operate config, kept so the image click can open whichever matches the
     * picture shown.
     */
    private String imageLinkUrl;
    private String newImageLinkUrl;
    private String planName;


    /**
     * Packs the id and key into the arguments Bundle, which initData later reads back under ARG_ID
     * and ARG_KEY.
     */
    public static TiyanjinInvestmentDetailFragment newInstance(long investmentId, String key) {
        TiyanjinInvestmentDetailFragment tiyanjinInvestmentDetailFragment = new TiyanjinInvestmentDetailFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ID, investmentId);
        args.putString(ARG_KEY, key);
        tiyanjinInvestmentDetailFragment.setArguments(args);
        return tiyanjinInvestmentDetailFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_investment_details_tiyanbiao, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadInvestmentDetail();
    }

    /**
     * Without arguments, investmentId stays 0 and argKey stays null, so the detail request is sent
     * with id 0.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        dataManager = ApiRequestBuilder.getInstance();

        Bundle args = getArguments();
        if (args != null) {
            investmentId = args.getLong(ARG_ID);
            argKey = args.getString(ARG_KEY);
        }
    }

    @Override
    protected void initViews() {
        planNameView = (TextView) findViewById2(R.id.header_investment_details_name);
        statusView = (TextView) findViewById2(R.id.header_investment_details_status);
        amountView = (TextView) findViewById2(R.id.header_investment_details_amount);
        investmentAtView = (TextView) findViewById2(R.id.header_investment_details_investment_at);
        expectedBenefitView = (TextView) findViewById2(R.id.header_investment_details_expected_benefit);
        benefitView = (TextView) findViewById2(R.id.header_investment_details_benefit);
        dateView = (TextView) findViewById2(R.id.header_investment_details_date);
        imageView = (ImageView) findViewById2(R.id.fra_investment_details_tyb_img);

        statusButton = findViewById2(R.id.header_investment_details_status2);

    }


    @Override
    protected void initListeners() {
        cancelRequests();
        statusButton.setOnClickListener(this);

        imageView.setOnClickListener(this);
    }

    @Override
    protected void onShown() {

    }

    /**
     * investmentAt is set only when non-empty, so the layout's own text stays in place for a
     * missing date. The status background is tinted with SRC_ATOP, which keeps the drawable's
     * shape and alpha but paints it in the status colour. Money values pass through formatNumber,
     * while lockedEndAt is shown as received.
     */
    private void bindPlanInfo(PlanInvestmentShowResultModel item) {
        planNameView.setText(item.planName);
        if (!TextUtils.isEmpty(item.investmentAt))
            investmentAtView.setText(item.investmentAt);

        statusView.setText(item.getStatusChineseName());
        statusView.getBackground().setColorFilter(item.getStatusTextColor(), PorterDuff.Mode.SRC_ATOP);
        expectedBenefitView.setText(AppFormatUtils.formatNumber(item.expectedBenefit));


        benefitView.setText(AppFormatUtils.formatNumber(item.benefit));

        dateView.setText(item.lockedEndAt);

        amountView.setText(AppFormatUtils.formatNumber(item.amount));

    }


    /**
     * Entry point for every load: the initial one from onActivityCreated, the retry button, and a
     * qualifying activity result. The callback either stores and binds the response or shows the
     * error prompt.
     */
    void loadInvestmentDetail() {
        addTag(requestTag);
        VolleyUtils.postRequest(
                requestTag,
                InvestmentByPlanInvestmentResultsJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                dataManager.buildTybInvestmentShowParams(investmentId),
                new ObjectCallback() {
                    @Override
                    public void onError(Object object) {
                        final InvestmentByPlanInvestmentResultsJsonBodyModel investmentByPlanInvestmentShowJsonBodyModel = (InvestmentByPlanInvestmentResultsJsonBodyModel) object;
                        showDetailError(investmentByPlanInvestmentShowJsonBodyModel);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        final InvestmentByPlanInvestmentResultsJsonBodyModel investmentByPlanInvestmentShowJsonBodyModel = (InvestmentByPlanInvestmentResultsJsonBodyModel) object;
                        bindDetail(investmentByPlanInvestmentShowJsonBodyModel);
                    }

                    public void bindDetail(InvestmentByPlanInvestmentResultsJsonBodyModel investmentByPlanInvestmentShowJsonBodyModel) {
                        investmentDetail = investmentByPlanInvestmentShowJsonBodyModel;
                        // planName is cached separately for the status click tracking. If the body
                        // or show result is missing, there is nothing to show, so the error prompt
                        // with its retry is shown instead.
                        if (investmentDetail != null && investmentDetail.body != null && investmentDetail.body.planInvestmentShowResult != null) {
                            planName = investmentDetail.body.planInvestmentShowResult.planName;
                        } else {
                            showError();
                            return;
                        }
                        // The operate image is requested only after investmentDetail has been
                        // assigned, because its binding reads isBuyNewUserInvestOnce from that
                        // field.
                        loadOperateImage();
                        bindPlanInfo(investmentByPlanInvestmentShowJsonBodyModel.body.planInvestmentShowResult);

                        showContent();

                    }

                    // A non-empty server message replaces the prompt's title; a null model or an
                    // empty message leaves the default error prompt.
                    public void showDetailError(InvestmentByPlanInvestmentResultsJsonBodyModel investmentByPlanInvestmentShowJsonBodyModel) {
                        if (investmentByPlanInvestmentShowJsonBodyModel != null && !TextUtils.isEmpty(investmentByPlanInvestmentShowJsonBodyModel.getMsg())) {
                            showError().setTitle(investmentByPlanInvestmentShowJsonBodyModel.getMsg());
                        } else {
                            showError();
                        }
                    }
                }
        );


    }


    /**
     * Fetches the operate config JSON and binds one of its two images into imageView. Nothing is
     * loaded unless both image entries are present and a detail body has already been stored.
     */
    private void loadOperateImage() {

        requestWithCallback(ApiRequestBuilder.getBackstreetUrl("/operateConfig.json"),
                YunYingJsonBodyModel.class,
                new Action1<YunYingJsonBodyModel>() {
                    @Override
                    public void call(YunYingJsonBodyModel yunYingJsonBodyModel) {
                        bindOperateConfig(yunYingJsonBodyModel);
                    }

                    public void bindOperateConfig(YunYingJsonBodyModel yunYingJsonBodyModel) {
                        if (yunYingJsonBodyModel != null &&
                                yunYingJsonBodyModel.body != null) {
                            // If either entry is missing, both link fields keep their previous
                            // values and the image is left untouched.
                            if (yunYingJsonBodyModel.body.AccountVirtualOperateImage != null &&
                                    yunYingJsonBodyModel.body.AccountVirtualOperateNewImage != null) {
                                imageLinkUrl = yunYingJsonBodyModel.body.AccountVirtualOperateImage.LinkUrl;
                                newImageLinkUrl = yunYingJsonBodyModel.body.AccountVirtualOperateNewImage.LinkUrl;

                                if (investmentDetail != null && investmentDetail.body != null) {
                                    // Image spans the screen width with a 16:5 aspect ratio
                                    float width = DeviceInfo.getScreenSize(getActivity()).width;
                                    float height = width / 16f * 5;
                                    // Users flagged as having made a new-user investment get the
                                    // new image; everyone else gets the general one. The image
                                    // click handler uses the same flag so its link matches the
                                    // picture.
                                    if (investmentDetail.body.isBuyNewUserInvestOnce) {

                                        ImageUtils.loadImage(TiyanjinInvestmentDetailFragment.this, yunYingJsonBodyModel.body.AccountVirtualOperateNewImage.ImageUrl, imageView);
                                    } else {
                                        ImageUtils.loadImage(TiyanjinInvestmentDetailFragment.this, yunYingJsonBodyModel.body.AccountVirtualOperateImage.ImageUrl, imageView);
                                    }
                                    // The casts truncate; on a 1080-pixel-wide screen the height
                                    // is 1080 / 16 × 5 = 337.5, which becomes 337.
                                    LinearLayout.LayoutParams para = new LinearLayout.LayoutParams((int) width, (int) height);
                                    imageView.setLayoutParams(para);
                                }

                            }
                        }


                    }
                });
    }


    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        int id = v.getId();
        // Builds the repayment details intent from the stored response: the product name, the
        // advance-quit result, and the progress list serialised to a JSON string with the app's
        // Gson. This branch reads investmentDetail.body directly, so it relies on a successful
        // load having happened.
        if (id == statusButton.getId()) {
            EventTracker.createAll().setEventName(AnalysisEventNames.investmentDetailStatusClick())
                    .setProperties(AnalysisEventNames.productNameProperties(planName))
                    .send();
            Intent intent = new Intent(getActivity(), ReturnMoneyDetailsActivity.class);
            intent.putExtra("INTENT_PRODUCT_NAME", investmentDetail.body.planInvestmentShowResult.planName);
            intent.putExtra("INTENT_DATA", investmentDetail.body.advanceQuitResult);
            Gson gson = GsonFactory.createGson();
            List<InvestmentProgressesModel> investmentProgresses = investmentDetail.body.investmentProgresses;
            intent.putExtra("KEY_DATA", gson.toJson(investmentProgresses));
            // When the status name equals this fixed value, "time" carries the remaining days plus
            // a unit suffix and "intro" is added. For any other status, "time" carries the status
            // name itself and no "intro" extra is sent.
            if (investmentDetail.body.planInvestmentShowResult.getStatusChineseName().equals("锁定中")) {
                intent.putExtra("time", investmentDetail.body.planInvestmentShowResult.remainingDaysUntilLockedAt + "天");
                intent.putExtra("intro", "距锁定结束");
            } else {
                intent.putExtra("time", investmentDetail.body.planInvestmentShowResult.getStatusChineseName());
            }
            startActivityForResult(intent, REQUEST_CODE);
        } else if (id == imageView.getId()) {
            // An empty link for the chosen branch makes the click do nothing, and no tracking
            // event is sent in that case.
            if (investmentDetail != null && investmentDetail.body != null) {
                if (investmentDetail.body.isBuyNewUserInvestOnce) {
                    if (!TextUtils.isEmpty(newImageLinkUrl)) {
                        SchemeUtils.INSTANCE.parseSchemeOrUrl(this, newImageLinkUrl);
                        EventTracker.createAll().setEventName(AnalysisEventNames.operateImageNewUserClick())
                                .send();
                    }
                } else {
                    if (!TextUtils.isEmpty(imageLinkUrl)) {
                        SchemeUtils.INSTANCE.parseSchemeOrUrl(this, imageLinkUrl);
                        EventTracker.createAll()
                                .setEventName(AnalysisEventNames.operateImageClick())
                                .send();
                    }
                }
            }
        } else if (id == getPromptView().getBtnId()) {
            // The prompt's retry button cancels the requests tracked by the base fragment and then
            // issues a fresh detail request.
            cancelRequests();
            loadInvestmentDetail();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // The result code and returned data are ignored; a reload happens only when the
            // previously loaded body has canUpdate set, and nothing happens before the first
            // successful load.
            if (null != investmentDetail && null != investmentDetail.body && investmentDetail.body.canUpdate == true) {
                loadInvestmentDetail();
            }
        }
    }
}
