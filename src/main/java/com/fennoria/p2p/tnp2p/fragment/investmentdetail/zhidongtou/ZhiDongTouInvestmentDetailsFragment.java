/*
 * Loads one auto-tool investment by the id passed in its arguments and lays out its detail screen.
 * initData reads the id, onActivityCreated starts loadDetail, and a successful response flows into
 * bindInvestment, which fills the header views and swaps a status-dependent set of child fragments
 * into the layout's part containers. The loaded model is kept in investmentModel and productTitle,
 * which the click handlers and onRetry read later. Until the response arrives both are null, so
 * each handler checks the model before acting. A failed request switches the base fragment to an
 * error or empty state and binds nothing.
 */
package com.fennoria.p2p.tnp2p.fragment.investmentdetail.zhidongtou;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.analysislibrary.EventTracker;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.ReturnMoneyDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseTitleBarActivity;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.fragment.YouDingCunInvestmentDetailsFragment;
import com.fennoria.p2p.tnp2p.fragment.zhidongtou.ZhiDongTouInvestmentPart1Fragment;
import com.fennoria.p2p.tnp2p.fragment.zhidongtou.ZhiDongTouInvestmentPart2Fragment;
import com.fennoria.p2p.tnp2p.fragment.zhidongtou.ZhiDongTouInvestmentPart3Fragment;
import com.fennoria.p2p.tnp2p.model.zhidongtou.AutoToolInvestmentShowResultJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.zhidongtou.AutoToolInvestmentShowResultJsonModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.GsonFactory;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

public class ZhiDongTouInvestmentDetailsFragment extends BaseFragment {

    /**
     * Argument key shared by newInstance and initData; both sides must use it, or initData finds
     * no id and the id stays zero.
     */
    private static final String investmentIdKey = "INVESTMENTID";


    private TextView nameText;
    private TextView statusText;
    private TextView investmentAtText;
    private TextView exitText;
    private LinearLayout exitLayout;
    private View statusView;
    private LinearLayout interestDetailLayout;
    /**
     * Zero until initData reads the arguments; with no arguments it stays zero, and zero is then
     * the id that loadDetail sends.
     */
    private long investmentId;
    /**
     * Set only when the response carries a show result; every analytics event in this class sends
     * it as its title property, null before a load.
     */
    private String productTitle;
    /**
     * Null until the first successful load; onRetry and each branch of onViewClick check it before
     * use.
     */
    private AutoToolInvestmentShowResultJsonModel investmentModel;

    /**
     * The id goes into the fragment arguments rather than a field, so the framework restores it
     * when it recreates the fragment.
     */
    public static ZhiDongTouInvestmentDetailsFragment newInstance(long investmentId) {
        ZhiDongTouInvestmentDetailsFragment fragment = new ZhiDongTouInvestmentDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(investmentIdKey, investmentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_zhidongtou_investment_detail, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            investmentId = args.getLong(investmentIdKey);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each time the activity is created the detail is requested again; the result is bound
        // later, asynchronously, through the callback in loadDetail.
        loadDetail();
    }

    @Override
    protected void initViews() {
        nameText = findViewById2(R.id.header_investment_details_name);
        statusText = findViewById2(R.id.header_investment_details_status);
        statusView = findViewById2(R.id.header_investment_details_status2);
        investmentAtText = findViewById2(R.id.header_investment_details_investment_at);
        exitText = findViewById2(R.id.fra_zhidongtou_investment_detail_exit);
        exitLayout = findViewById2(R.id.ll_zhidongtou_investment_detail_exit);
        interestDetailLayout = findViewById2(R.id.fra_investment_details_interest_detail);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The fragment itself is the listener for all three views; onViewClick below tells them
        // apart by view id.
        interestDetailLayout.setOnClickListener(this);
        statusView.setOnClickListener(this);
        exitText.setOnClickListener(this);

    }


    /**
     * Fills the header from the response and chooses child fragments by status. For example,
     * SETTLED or FAILURE shows the exit row with the feedback label and loads parts 1 and 4.
     * EXITING hides that row and loads parts 1 to 3 only. Any other status loads all four parts.
     * Every replacement goes into one transaction committed at the end, so the parts appear
     * together.
     */
    private void bindInvestment(AutoToolInvestmentShowResultJsonModel jsonModel) {
        investmentModel = jsonModel;
        if (investmentModel != null && investmentModel.autoToolInvestmentShowResult != null) {

            productTitle = investmentModel.autoToolInvestmentShowResult.title;
        }
        nameText.setText(jsonModel.autoToolInvestmentShowResult.title);
        statusText.setText(jsonModel.autoToolInvestmentShowResult.getStatusChineseName());

        // The badge background keeps its shape but is tinted with the status colour through a
        // SRC_ATOP colour filter.
        statusText.getBackground().setColorFilter(jsonModel.autoToolInvestmentShowResult.getStatusTextColor(), PorterDuff.Mode.SRC_ATOP);
        // An empty investment date leaves whatever text the date view already had.
        if (!TextUtils.isEmpty(jsonModel.autoToolInvestmentShowResult.investmentAt)) {
            investmentAtText.setText(jsonModel.autoToolInvestmentShowResult.investmentAt);
        }
        String status = investmentModel.autoToolInvestmentShowResult.status;
        // The child fragment manager ties the part fragments to this fragment's lifecycle, and
        // replace means a repeated bind swaps the parts rather than stacking copies.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (status.equals("SETTLED") || status.equals("FAILURE")) {
            exitLayout.setVisibility(View.VISIBLE);
            exitText.setText("意见反馈");
            fragmentTransaction.replace(R.id.fra_zhidongtou_investment_detail_part1, ZhiDongTouInvestmentPart1Fragment.newInstance(jsonModel));
            fragmentTransaction.replace(R.id.fra_zhidongtou_investment_detail_part4, ZhiDongTouInvestmentPart4Fragment.newInstance(jsonModel.autoToolInvestmentShowResult));
        } else {

            exitLayout.setVisibility(View.GONE);
            exitText.setText("退出机制");
            fragmentTransaction.replace(R.id.fra_zhidongtou_investment_detail_part1, ZhiDongTouInvestmentPart1Fragment.newInstance(jsonModel));
            fragmentTransaction.replace(R.id.fra_zhidongtou_investment_detail_part2, ZhiDongTouInvestmentPart2Fragment.newInstance(jsonModel));
            fragmentTransaction.replace(R.id.fra_zhidongtou_investment_detail_part3, ZhiDongTouInvestmentPart3Fragment.newInstance(investmentModel.autoToolInvestmentShowResult.id, investmentId, jsonModel.investmentByAutoToolResults));
            // An exiting investment gets no part 4, so that container keeps whatever it held
            // before, or stays empty on the first bind.
            if (!investmentModel.autoToolInvestmentShowResult.status.equals("EXITING")) {

                fragmentTransaction.replace(R.id.fra_zhidongtou_investment_detail_part4, ZhiDongTouInvestmentPart4Fragment.newInstance(jsonModel.autoToolInvestmentShowResult));
            }
        }
        // A coupon id of zero is treated as no coupon, so the coupon row is hidden.
        if (jsonModel.autoToolInvestmentShowResult.interestCouponId != 0) {
            interestDetailLayout.setVisibility(View.VISIBLE);
        } else {
            interestDetailLayout.setVisibility(View.GONE);
        }
        fragmentTransaction.commit();
    }

    void loadDetail() {
        addTag(tag);
        // The request is registered under this fragment's tag with addTag before it is posted, and
        // it sends the parameters built from investmentId.
        VolleyUtils.postRequest(tag, AutoToolInvestmentShowResultJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().buildAutoToolInvestmentShowParams(investmentId),
                new ObjectCallback() {
                    @Override
                    public void onError(Object object) {
                        handleError((AutoToolInvestmentShowResultJsonBodyModel) object);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        handleSuccess((AutoToolInvestmentShowResultJsonBodyModel) object);
                    }

                    // The body is bound before showContent, so the content is already filled in
                    // when it becomes visible.
                    public void handleSuccess(AutoToolInvestmentShowResultJsonBodyModel jsonBodyModel) {
                        bindInvestment(jsonBodyModel.body);
                        showContent();
                    }

                    // A server message becomes the error title; a null body or a blank message
                    // falls back to the empty state.
                    public void handleError(AutoToolInvestmentShowResultJsonBodyModel jsonBodyModel) {
                        if (jsonBodyModel != null && !TextUtils.isEmpty(jsonBodyModel.getMsg())) {
                            showError().setTitle(jsonBodyModel.getMsg());
                        } else {
                            showEmpty();
                        }
                    }
                });
    }


    @Override
    protected void onShown() {
        FragmentActivity context = getActivity();
        // Only a BaseTitleBarActivity host exposes a right text view, and in that case this
        // fragment becomes its click listener; any other host leaves it unwired.
        if (context instanceof BaseTitleBarActivity) {
            TextView rightTextView = ((BaseTitleBarActivity) context).getRightTextView();
            rightTextView.setOnClickListener(this);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // The contract event is sent even before a load, with a null title in that case; the
        // contract link opens only once the model exists.
        EventTracker.createAll()
                .setEventName(AnalysisEventNames.contractEvent())
                .setProperties(AnalysisEventNames.titleProperties(productTitle))
                .send();
        if (investmentModel != null) {
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, investmentModel.autoToolInvestmentShowResult.htmlContractUrl);
        }
    }


    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int id = v.getId();
        // A tap before the detail has loaded does nothing in this branch.
        if (id == statusView.getId()) {
            if (investmentModel == null) return;
            EventTracker.createAll()
                    .setEventName(AnalysisEventNames.returnMoneyDetailEvent())
                    .setProperties(AnalysisEventNames.titleProperties(productTitle))
                    .send();
            Intent intent = new Intent(getActivity(), ReturnMoneyDetailsActivity.class);
            // The progress entries go to the next screen as a Gson JSON string under KEY_DATA,
            // with the status label passed under time.
            intent.putExtra("KEY_DATA", GsonFactory.createGson().toJson(investmentModel.investmentProgresses));
            intent.putExtra("time", investmentModel.autoToolInvestmentShowResult.statusCn);
            startActivityForResult(intent, YouDingCunInvestmentDetailsFragment.REQUEST_CODE_DETAIL);
        } else if (id == R.id.fra_zhidongtou_investment_detail_exit) {
            if (investmentModel != null) {
                // The same status split as in bindInvestment picks the page: SETTLED or FAILURE
                // opens the feedback page, and any other status opens the quit-rules page.
                if (investmentModel.autoToolInvestmentShowResult.status.equals("SETTLED") ||
                        investmentModel.autoToolInvestmentShowResult.status.equals("FAILURE")) {
                    EventTracker.createAll()
                            .setEventName(AnalysisEventNames.feedbackEvent())
                            .setProperties(AnalysisEventNames.titleProperties(productTitle))
                            .send();
                    SchemeUtils.INSTANCE.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/feedback.html"));
                } else {
                    EventTracker.createAll()
                            .setEventName(AnalysisEventNames.quitMechanismEvent())
                            .setProperties(AnalysisEventNames.titleProperties(productTitle))
                            .send();
                    SchemeUtils.INSTANCE.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/autotools/quit.html"));
                }
            }
        }else if(id == R.id.fra_investment_details_interest_detail){
            if (investmentModel != null && investmentModel.autoToolInvestmentShowResult != null
                    && investmentModel.autoToolInvestmentShowResult.interestCouponId != 0) {
                // The coupon id is added as a query parameter; for example, id 42 gives the
                // interest-coupons page URL followed by ?id=42.
                SchemeUtils.INSTANCE.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/topic/interest-coupons.html")+"?id="+investmentModel.autoToolInvestmentShowResult.interestCouponId);
            }
            // The coupon event is sent whenever the model is loaded, even when the coupon id is
            // zero and no page was opened.
            if (investmentModel != null && investmentModel.autoToolInvestmentShowResult != null) {
                EventTracker.createAll()
                        .setEventName(AnalysisEventNames.interestCouponEvent())
                        .setProperties(AnalysisEventNames.titleAmountProperties(productTitle, investmentModel.autoToolInvestmentShowResult.initAmount))
                        .send();
            }
        }
    }


}
