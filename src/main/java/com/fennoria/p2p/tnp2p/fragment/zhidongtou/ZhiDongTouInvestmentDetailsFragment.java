/*
 * Shows the detail screen for one automatic-investment plan. It reads the plan id from its
 * arguments and requests the plan's result over HTTP once the activity exists, with the response
 * handed to InvestmentDetailCallback. showResult stores the returned model in resultModel and
 * fills a header plus up to four child part fragments. While resultModel is null, three later
 * actions do nothing: the contract opened on resume, the progress tap and the exit tap. The plan
 * status picks both the child parts and what the exit text and its tap do: SETTLED and FAILURE
 * lead to feedback, and every other status leads to the quit page.
 */
package com.fennoria.p2p.tnp2p.fragment.zhidongtou;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.FeedBackActivity;
import com.fennoria.p2p.tnp2p.activity.ReturnMoneyDetailsActivity;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.zhidongtou.AutoToolInvestmentShowResultJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.zhidongtou.AutoToolInvestmentShowResultJsonModel;
import com.fennoria.p2p.tnp2p.util.ApiHelper;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.JsonUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.PromptView;

public class ZhiDongTouInvestmentDetailsFragment extends BaseFragment {
    /**
     * Argument key shared by newInstance and readArguments; if the two ever differ, investmentId
     * stays 0.
     */
    private static final String INVESTMENT_ID_KEY = "INVESTMENTID";
    PromptView promptView;
    // 投资计划ID
    private long investmentId;
    private TextView titleView;
    private TextView statusView;
    private View progressView;
    private TextView investmentAtView;
    private LinearLayout exitLayout;
    private TextView exitTextView;
    /**
     * Last model given to showResult; null until the first response has been shown.
     */
    private AutoToolInvestmentShowResultJsonModel resultModel;
    /**
     * Becomes true once the contract page has been opened, so later resumes skip it.
     */
    private boolean contractShown;

    public static ZhiDongTouInvestmentDetailsFragment newInstance(long investmentId) {
        ZhiDongTouInvestmentDetailsFragment fragment = new ZhiDongTouInvestmentDetailsFragment();
        // 传递参数
        Bundle bundle = new Bundle();
        // The id goes into the arguments bundle, so a fragment the framework re-creates still gets
        // the same id.
        bundle.putLong(INVESTMENT_ID_KEY, investmentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // 设置布局
        return inflater.inflate(R.layout.fragment_zhidongtou_investment_detail, container, false);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Reads getArguments() instead of the passed bundle; with no arguments, investmentId keeps
        // its default of 0 and the request is built with 0.
        Bundle extras = getArguments();
        if (extras != null) {
            investmentId = extras.getLong(INVESTMENT_ID_KEY);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the detail request once the host activity exists; the response goes to an
        // InvestmentDetailCallback that receives this fragment.
        loadDetail();
    }

    @Override
    protected void initViews() {
        promptView = findView(R.id.prompt);
        titleView = findView(R.id.header_investment_details_name);
        statusView = findView(R.id.header_investment_details_status);
        progressView = findView(R.id.header_investment_details_status2);
        investmentAtView = findView(R.id.header_investment_details_investment_at);
        exitTextView = findView(R.id.fra_zhidongtou_investment_detail_exit);
        exitLayout=findView(R.id.ll_zhidongtou_investment_detail_exit);

    }

    @Override
    protected void initListeners() {
        // The prompt shows its loading state from the moment listeners are bound, before the
        // request started in onActivityCreated can answer.
        promptView.showLoading();
        // Taps on the progress view and on the exit text both reach onViewClick through this
        // fragment.
        progressView.setOnClickListener(this);
        exitTextView.setOnClickListener(this);
    }

    /**
     * Fills the header from the result and picks child parts by status. Example: "EXITING" gives
     * parts 1, 2 and 3 with the exit row hidden; "SETTLED" gives parts 1 and 4 with the exit row
     * shown as a feedback entry.
     */
    private void showResult(AutoToolInvestmentShowResultJsonModel result) {
        this.resultModel = result;
        titleView.setText(result.autoToolInvestmentShowResult.title);
        statusView.setText(result.autoToolInvestmentShowResult.getStatusChineseName());
        // Tints the status label's existing background with the status colour; SRC_ATOP keeps the
        // background's shape and takes the new colour.
        statusView.getBackground().setColorFilter(result.autoToolInvestmentShowResult.getStatusTextColor(),
                PorterDuff.Mode.SRC_ATOP);
        // An empty investmentAt leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(result.autoToolInvestmentShowResult.investmentAt)) {
            investmentAtView.setText(result.autoToolInvestmentShowResult.investmentAt);
        }

        final String status = resultModel.autoToolInvestmentShowResult.status;
        FragmentTransaction transaction = getChildFragmentManager().a();
        // Settled or failed plans get only the summary part and the closing part, and the exit
        // text becomes a feedback entry.
        if (status.equals("SETTLED") ||
                status.equals("FAILURE")) {
            exitLayout.setVisibility(View.VISIBLE);
            exitTextView.setText("意见反馈");
            transaction.b(R.id.fra_zhidongtou_investment_detail_part1,
                    ZhiDongTouInvestmentPart1Fragment.newInstance(result));
            transaction.b(R.id.fra_zhidongtou_investment_detail_part4,
                    ZhiDongTouInvestmentPart4Fragment.newInstance(result.autoToolInvestmentShowResult));
        } else {
            // Running plans hide the exit row but still set its text, matching the quit branch in
            // onViewClick.
            exitLayout.setVisibility(View.GONE);
            exitTextView.setText("退出机制");
            transaction.b(R.id.fra_zhidongtou_investment_detail_part1,
                    ZhiDongTouInvestmentPart1Fragment.newInstance(result));
            transaction.b(R.id.fra_zhidongtou_investment_detail_part2,
                    ZhiDongTouInvestmentPart2Fragment.newInstance(result));
            // Part 3 gets the plan result's own id as productId and this fragment's investmentId
            // as planInvestmentId, along with the per-investment results.
            transaction.b(R.id.fra_zhidongtou_investment_detail_part3,
                    ZhiDongTouInvestmentPart3Fragment.newInstance(resultModel.autoToolInvestmentShowResult.id,
                            investmentId, result.investmentByAutoToolResults));

            // Plans already exiting skip part 4, the quit-or-share part.
            if (!resultModel.autoToolInvestmentShowResult.status.equals("EXITING")) {
                transaction.b(R.id.fra_zhidongtou_investment_detail_part4,
                        ZhiDongTouInvestmentPart4Fragment.newInstance(result.autoToolInvestmentShowResult));
            }
        }
        transaction.i();
    }

    void loadDetail() {
        // The same requestTag is passed to cancelRequest and then to the new request.
        cancelRequest(requestTag);
        HttpUtils.request(requestTag, AutoToolInvestmentShowResultJsonBodyModel.class, ApiHelper.buildUrl(""),
                ApiHelper.getInstance().buildParams(investmentId), new InvestmentDetailCallback(this));
    }

    @Override
    protected void getTitleBarAction() {
        // The title bar's right text also sends its taps to onViewClick.
        getTitleBar().getRightTextView().setOnClickListener(this);
    }

    @Override
    public void onPageResumed() {
        super.onPageResumed();
        // Runs on the first resume once a result exists, not on later ones.
        if (resultModel != null && !contractShown) {
            // The flag is set before the contract is opened, so a resume caused by returning from
            // it does not open it again.
            contractShown = true;
            SchemeUtils.parseSchemeOrUrl(this, resultModel.autoToolInvestmentShowResult.htmlContractUrl);
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // The switch has only a default branch, so each target is told apart by the if-tests
        // below.
        switch (v.getId()) {
            default:
                // Compares to progressView's runtime id; a tap before loading ends does nothing.
                if (v.getId() == progressView.getId() && resultModel != null) {
                    Intent intent = new Intent(getActivity(), ReturnMoneyDetailsActivity.class);
                    // The progress list travels as a JSON string under "KEY_DATA" and statusCn
                    // under "time"; the activity is started with request code 1.
                    intent.putExtra("KEY_DATA", JsonUtils.getInstance().toJson(resultModel.investmentProgresses));
                    intent.putExtra("time", resultModel.autoToolInvestmentShowResult.statusCn);
                    startActivityForResult(intent, 1);

                } else if (v.getId() == R.id.fra_zhidongtou_investment_detail_exit) {
                    if (resultModel != null) {
                        // Same status test as showResult, so the tap matches the label: feedback
                        // for settled or failed plans, the quit page for all others.
                        if (resultModel.autoToolInvestmentShowResult.status.equals("SETTLED") ||
                                resultModel.autoToolInvestmentShowResult.status.equals("FAILURE")) {
                            startActivity(new Intent(getActivity(), FeedBackActivity.class));
                        } else {
                            SchemeUtils.parseSchemeOrUrl(this, getApiHost().buildUrl("/autotools/quit.html"));
                        }
                    }

                }
                break;
        }
    }
}
