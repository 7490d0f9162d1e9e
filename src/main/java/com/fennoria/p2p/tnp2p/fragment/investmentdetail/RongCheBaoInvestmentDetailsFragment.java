/*
 * Shows the details of one car-loan investment, fetched by id. loadDetail posts a request built
 * from investmentId and stores the parsed response in detailBody. When the response is complete,
 * bindDetail fills the header views and records productId and investmentToken. onViewClick then
 * reads these shared fields to open the progress screen, the collection plan, H5 detail pages, the
 * coupon page or the share popup. The id is read back from arguments in onActivityCreated before
 * the first load, and the prompt button runs loadDetail again.
 */
package com.fennoria.p2p.tnp2p.fragment.investmentdetail;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.StringUtils;
import com.pelvania.analysislibrary.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.ReturnMoneyDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.ReturnMoneyPlanListActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.InvestmentProgressesModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.RongCheBaoInvestmentDetailJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.RongCheBaoInvestmentDetailModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.GsonFactory;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.SharePaySuccessPopup;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@NBSInstrumented
public class RongCheBaoInvestmentDetailsFragment extends BaseFragment {
    /**
     * Set by newInstance and read back from arguments. It is sent in the detail request and also
     * passed to the plan-list intent and the plan-detail URL.
     */
    private long investmentId;

    /**
     * Assigned only when the response carries a non-empty token, and handed to the share popup; it
     * stays null until then.
     */
    private String investmentToken;

    /**
     * Filled by bindDetail; until a load succeeds, the H5 URLs built in onViewClick use 0.
     */
    private long productId;

    /**
     * Set from the loaded title and used as the title property of every analytics event and as the
     * share popup's page name.
     */
    private String productTitle;

    private ApiRequestBuilder apiHelper;

    private LinearLayout interestDetailLayout;

    private TextView nameView, timeView, statusView, amountView, investmentAtView, expectedBenefitView, benefitView;

    private View keepProjectView, planDetailsView, borrowerView, statusSecondView, shareLayout;

    private Button shareButton;

    /**
     * Holds the last response from onSuccess. It is assigned even when incomplete or null, so a
     * non-null value does not guarantee that carLoanInvestment is present.
     */
    private RongCheBaoInvestmentDetailJsonBodyModel detailBody;
    private SharePaySuccessPopup sharePopup;

    @Override
    public void onRetry() {
        // After the base retry, the contract event is logged and the contract URL is opened, but
        // only when the full detail has loaded; otherwise only the base behaviour runs.
        super.onRetry();
        if (detailBody != null && detailBody.body != null && detailBody.body.carLoanInvestment != null) {
            EventTracker.createAll()
                    .setEventName(AnalysisEventNames.contractEvent())
                    .setProperties(AnalysisEventNames.titleProperties(productTitle))
                    .send();
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, detailBody.body.carLoanInvestment.htmlContractUrl);
        }
    }

    /**
     * The id is set on the field and kept in arguments, so a fragment recreated by the system
     * reads it back.
     */
    public static RongCheBaoInvestmentDetailsFragment newInstance(long investmentId) {
        RongCheBaoInvestmentDetailsFragment fragment = new RongCheBaoInvestmentDetailsFragment();
        fragment.investmentId = investmentId;
        Bundle args = new Bundle();
        args.putLong("investmentId", investmentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_investment_details_rongchebao, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // The field's current value is the default, so a missing key keeps the id set by
            // newInstance.
            investmentId = getArguments().getLong("investmentId", investmentId);
        }
        // loadDetail builds its request with apiHelper, which initData assigns.
        loadDetail();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        apiHelper = ApiRequestBuilder.getInstance();
        loadShareButtonTitle();
    }

    @Override
    protected void initViews() {
        nameView = (TextView) findViewById2(R.id.header_investment_details_name);
        timeView = (TextView) findViewById2(R.id.header_investment_details_time);
        statusView = (TextView) findViewById2(R.id.header_investment_details_status);
        statusSecondView = findViewById2(R.id.header_investment_details_status2);
        amountView = (TextView) findViewById2(R.id.header_investment_details_amount);
        investmentAtView = (TextView) findViewById2(R.id.header_investment_details_investment_at);
        expectedBenefitView = (TextView) findViewById2(R.id.header_investment_details_expected_benefit);
        benefitView = (TextView) findViewById2(R.id.header_investment_details_benefit);
        keepProjectView = findViewById2(R.id.fra_investment_details_keep_project);
        planDetailsView = findViewById2(R.id.fra_investment_details_plan_details);
        borrowerView = findViewById2(R.id.fra_investment_details_rongchebao_borrower);
        shareLayout = findViewById2(R.id.ll_investment_details_share);
        shareButton= (Button) findViewById2(R.id.fra_investment_details_share);
        interestDetailLayout  = (LinearLayout) findViewById2(R.id.fra_investment_details_interest_detail);
    }

    /**
     * Copies one loaded investment onto the header views. The time row is hidden when investmentAt
     * is empty, money values go through AppFormatUtils.formatNumber, and the status text and tint
     * both come from the model.
     */
    private void bindDetail(RongCheBaoInvestmentDetailModel findBody) {
        this.productId = findBody.productId;
        nameView.setText(findBody.title);
        if (!TextUtils.isEmpty(findBody.investmentAt)) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(findBody.investmentAt);
        } else {
            timeView.setVisibility(View.GONE);
        }
        statusView.setText(findBody.getStatusChineseName());
        // SRC_ATOP tints only the drawn pixels of the background, so the drawable keeps its shape
        // and takes the status colour.
        statusView.getBackground().setColorFilter(findBody.getStatusTextColor(), PorterDuff.Mode.SRC_ATOP);
        amountView.setText(AppFormatUtils.formatNumber(findBody.amount));
        investmentAtView.setText(findBody.nextCollectionAt);
        expectedBenefitView.setText(AppFormatUtils.formatNumber(findBody.expectInterest));
        benefitView.setText(AppFormatUtils.formatNumber(findBody.interestAmount));
        // The share layout is only ever made visible here, never hidden again. A later reload
        // without a token therefore leaves it shown and keeps the earlier token.
        if (StringUtils.isNotEmpty(findBody.investmentToken)) {
            this.investmentToken = findBody.investmentToken;
            shareLayout.setVisibility(View.VISIBLE);
        }
        // A coupon id of 0 means no coupon, and the coupon row is hidden.
        if(findBody.interestCouponId != 0){
            interestDetailLayout.setVisibility(View.VISIBLE);
        }else{
            interestDetailLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        // The loading state set here is replaced by showContent or showError in the loadDetail
        // callbacks.
        showLoading();
        interestDetailLayout.setOnClickListener(this);
        keepProjectView.setOnClickListener(this);
        statusSecondView.setOnClickListener(this);
        planDetailsView.setOnClickListener(this);
        borrowerView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void onShown() {
    }

    private void loadShareButtonTitle() {
        // Fetches the shared text JSON and uses its RCB share title; a null result leaves the
        // button's layout text.
        requestWithCallback(getApiClient().getTextJsonUrl(), QuestionHtmlModel.class, new Action1<QuestionHtmlModel>() {
            @Override
            public void call(QuestionHtmlModel result) {
                if(result != null){
                    shareButton.setText(result.MyInvestmentRCBShareButtonTitle);
                }
            }
        });
    }

    void loadDetail() {
        // Posts to the router URL with an empty path. The body comes from
        // buildCarLoanInvestmentDetail for the current id, and the request is tagged with tag.
        VolleyUtils.postRequest(tag,
                RongCheBaoInvestmentDetailJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                apiHelper.buildCarLoanInvestmentDetail(this.investmentId),
                new ObjectCallback<RongCheBaoInvestmentDetailJsonBodyModel>() {
                    @Override
                    public void onSuccess(RongCheBaoInvestmentDetailJsonBodyModel findBody) {
                        // Stored before the completeness check, so the click handlers and onRetry
                        // can see an incomplete body.
                        detailBody = findBody;
                        if (findBody != null && findBody.body != null&&findBody.body.carLoanInvestment!=null) {
                           productTitle =findBody.body.carLoanInvestment.title;
                            // This runs only when the check above passes; otherwise an error is shown.
                            bindDetail(findBody.body.carLoanInvestment);
                            showContent();
                        } else {
                            // A successful reply without carLoanInvestment is shown as an error
                            // rather than an empty page.
                            showError();
                        }
                    }

                    @Override
                    public void onError(RongCheBaoInvestmentDetailJsonBodyModel responseBody) {
                        if (responseBody != null) {
                            // The server's message becomes the error prompt title; a null body
                            // gets the default prompt.
                            showError().setTitle(responseBody.getMsg());
                        } else {
                            showError();
                        }
                    }
                }
        );
    }

    private void showSharePopup(){
        // Builds a new popup on every tap, with the "InvestmentRongCheBao" key and the current
        // token, and centres it over the prompt view.
        sharePopup = new SharePaySuccessPopup((BaseActivity)getActivity(),"InvestmentRongCheBao",investmentToken);
        sharePopup.setPageName(productTitle);
        sharePopup.setSource(AnalysisEventNames.shareSource());
        sharePopup.showAtLocation((View) findViewById2(R.id.prompt), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        int id = view.getId();
        // The branches that read detailBody do nothing until a load has set it.
        if (id == statusSecondView.getId()) {
            if (detailBody == null) return;
            EventTracker.createAll()
                    .setEventName(AnalysisEventNames.investmentStatusEvent())
                    .setProperties(AnalysisEventNames.titleProperties(productTitle))
                    .send();
            // Fixed progress steps: subscribed, collecting, finished once paid or prepaid
            List<InvestmentProgressesModel> data = new ArrayList<>();
            InvestmentProgressesModel model = new InvestmentProgressesModel();
            model.statusFinished = true;
            model.status = "认购成功";
            data.add(model);
            InvestmentProgressesModel model2 = new InvestmentProgressesModel();
            model2.statusFinished = true;
            model2.status = "回款中";
            data.add(model2);
            InvestmentProgressesModel model3 = new InvestmentProgressesModel();
            // The third step is finished only for status "PAID" or "PREPAID". For example, "PAID"
            // marks all three steps finished, while any other status leaves the last step open.
            model3.statusFinished = detailBody.body.carLoanInvestment.status.equals("PAID")||detailBody.body.carLoanInvestment.status.equals("PREPAID");
            model3.status = "回款结束";
            data.add(model3);
            Intent intent = new Intent(getActivity(), ReturnMoneyDetailsActivity.class);
            // The step list is sent as a JSON string under KEY_DATA instead of as a parcelable.
            intent.putExtra("KEY_DATA", GsonFactory.createGson().toJson(data));
            // While the status name is 回款中, time carries the remaining days plus 天 (12 gives
            // "12天") and intro is 距离到期. Otherwise time carries the status name and no intro is
            // sent.
            if(detailBody.body.carLoanInvestment.getStatusChineseName().equals("回款中")){
                intent.putExtra("time",detailBody.body.carLoanInvestment.remainingDaysToEndedAt+"天");
                intent.putExtra("intro","距离到期");
            }else{
                intent.putExtra("time",detailBody.body.carLoanInvestment.getStatusChineseName());
            }
            startActivity(intent);
        }else if(id == keepProjectView.getId()){
            if (detailBody == null) return;
            EventTracker.createAll()
                    .setEventName(AnalysisEventNames.returnPlanEvent())
                    .setProperties(AnalysisEventNames.titleProperties(productTitle))
                    .send();
            Intent intent = new Intent(getActivity(), ReturnMoneyPlanListActivity.class);
            intent.putExtra("id", investmentId);
            // This fragment passes KEY_FROM 1 plus the investment id, where the RongQiBao fragment
            // passes 3 and no id.
            intent.putExtra("KEY_FROM", 1);
            // The collection plan list from the response is handed over as a parcelable list.
            intent.putParcelableArrayListExtra("mDataString",detailBody.body.collecPlanRltList);
            startActivity(intent);
        } else if (id == planDetailsView.getId()) {
            EventTracker.createAll()
                    .setEventName(AnalysisEventNames.carLoanDetailEvent())
                    .setProperties(AnalysisEventNames.titleProperties(productTitle))
                    .send();
            // For productId 5 and investmentId 9, the path is
            // "/car/detail.html?id=5&investmentId=9" before getH5Url resolves it.
            String url = ApiRequestBuilder.getH5Url("/car/detail.html?id=" + this.productId + "&investmentId=" + this.investmentId);
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, url);
        } else if (id == borrowerView.getId()) {
            EventTracker.createAll()
                    .setEventName(AnalysisEventNames.borrowerInfoEvent())
                    .setProperties(AnalysisEventNames.titleProperties(productTitle))
                    .send();
            // The borrower page needs only the product id, e.g. "/car/info.html?id=5".
            String url = ApiRequestBuilder.getH5Url("/car/info.html?id=" + this.productId);
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, url);
        }else if(id == R.id.fra_investment_details_interest_detail){
            // A tap before the detail has loaded opens nothing.
            if(detailBody != null && detailBody.body != null && detailBody.body.carLoanInvestment != null
                    && detailBody.body.carLoanInvestment.interestCouponId != 0){
                SchemeUtils.INSTANCE.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/topic/interest-coupons.html?id=" + this.detailBody.body.carLoanInvestment.interestCouponId));
            }
            if (detailBody != null && (detailBody.body!=null||detailBody.body.carLoanInvestment != null)) {
                // Logs the coupon event with the title and the invested amount.
                EventTracker.createAll()
                        .setEventName(AnalysisEventNames.interestCouponEvent())
                        .setProperties(AnalysisEventNames.titleAmountProperties(productTitle,detailBody.body.carLoanInvestment.amount))
                        .send();
            }

        }else if(id == shareButton.getId()){
            showSharePopup();
        }else if(id == getPromptView().getBtnId()){
            showLoading();
            loadDetail();
        }
    }
}
