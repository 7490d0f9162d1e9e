/*
 * Shows one investment product's detail screen and keeps a line chart and a dashboard chart in
 * step with the rate text. initData takes the product id and name from the launching intent, and
 * initListeners asks the presenter to load that id, both at start and on each pull-down refresh.
 * The presenter answers through showProductDetail, which fills the text, the button and the data
 * binding, and through showRateConfigs, which fills both charts. When either chart reports a
 * selection, onValueSelected updates the text and moves the other chart to match. Taps go through
 * onViewClick to web pages, the login screen, investment history or payment, and some targets
 * require a logged-in user.
 */
package com.fennoria.p2p.tnp2p.activity.product.autool;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.app.util.StringUtils;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.InvestmentHistoryActivity;
import com.fennoria.p2p.tnp2p.activity.LoginBeforeActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.pay.PayActivity;
import com.fennoria.p2p.tnp2p.activity.product.base.BaseProductActivity;
import com.fennoria.p2p.tnp2p.activity.product.base.ProductContract;
import com.fennoria.p2p.tnp2p.activity.product.base.ProductViewModels;
import com.fennoria.p2p.tnp2p.binding.ActivityAutotoolProductBinding;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.model.product.AutoToolModel;
import com.fennoria.p2p.tnp2p.model.product.intelligent.AutoToolJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.product.intelligent.BaseTermRateModel;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.SharePopup;
import com.fennoria.p2p.tnp2p.view.chart.DashBoardView;
import com.fennoria.p2p.tnp2p.view.chart.autotool.LineChartView;
import com.fennoria.p2p.tnp2p.view.chart.base.ChartView;

import java.util.List;

public class AutoToolActivity extends BaseProductActivity<AutoToolPresenter, AutoToolModel, AutoToolJsonBodyModel> implements ProductContract.AutoToolView<BaseTermRateModel, AutoToolModel, AutoToolJsonBodyModel>, ChartView.ValueSelectListener {
    /**
     * Lookups are filled in initViews, so any use before that point finds null.
     */
    private TextView interestMinView, interestIncreaseView, availableAmountView;
    private TextView djqHintView, decuceInterestView;
    /**
     * Inflated at most once, on the first non-empty hint in showProductDetail; djqHintView stays
     * null until then.
     */
    private ViewStub djqViewStub;
    private TextView toolsDescView;
    private TextView introBannerView;
    private LineChartView lineChartView;
    private DashBoardView dashBoardView;
    private Button investButton;
    private View decuceDescView, toolsView, exitSystemView, investDestinationView, securityView, investmentHistoryView, questionView;

    /**
     * Starts as the intent value (0 if the extra is absent) and is replaced by the loaded model's
     * id, so later refreshes and links use that id.
     */
    private long productId;
    private String productName;

    /**
     * Null until the first showProductDetail, so the agreement and subscribe clicks do nothing
     * before data arrives.
     */
    private AutoToolModel productModel;
    private ProductViewModels.AutoToolViewModel productDetailAdapter;

    private SharePopup requestPopup;
    /**
     * Builds a new popup on each call, passing the product id as a string, and centres it over
     * ll_product_details; the callback ignores the result.
     */
    private void showRequestPopup() {
        requestPopup = new SharePopup(this, "CAR_LOAN_REQUEST", productId + "");
        requestPopup.setCallback(new SharePopup.ShareCallback() {
            @Override
            public void onResult(int code, String result) {
            }
        });
        requestPopup.showAtLocation((View) findViewById(R.id.ll_product_details), Gravity.CENTER, 0, 0);
    }

    private ActivityAutotoolProductBinding binding;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitleBarBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(productName)) {
            setTitle(productName);
        }

        getLeftArrowView().setImageResource(R.mipmap.ic_arrow_left_black);
        // The share icon opens the login screen for a logged-in-out user instead of showing the
        // popup.
        setRightImage(R.mipmap.ic_menu_share_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserModelManager.getInstance().isLogin()) {
                    Intent intent = new Intent(AutoToolActivity.this, LoginBeforeActivity.class);
                    startActivity(intent);
                } else {
                    showRequestPopup();
                }
            }
        });
        getRightImageView().setColorFilter(Color.parseColor("#5B5B5B"));
    }

    @Override
    public boolean isRefreshing() {
        return super.isRefreshing();
    }

    private String securityUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Inflated with no parent and not attached, then set as the content view; the binding is
        // kept because showProductDetail and initListeners use it later.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_autotool_product, null, false);

        setContentView(binding.getRoot());
    }


    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.act_product_details_decuce_desc:
                // The deduction page gets the current productId as its id query parameter, so the
                // page follows the id of the last loaded model.
                SchemeUtils.INSTANCE.parseSchemeOrUrl(AutoToolActivity.this, ApiRequestBuilder.getH5Url("/autotools/deduction.html") + "?id=" + productId);
                break;
            case R.id.act_product_details_tools:
                if (!UserModelManager.getInstance().isLogin()) {
                    startActivity(new Intent(AutoToolActivity.this, LoginBeforeActivity.class));
                    return;
                }
                SchemeUtils.INSTANCE.parseSchemeOrUrl(AutoToolActivity.this, ApiRequestBuilder.getH5Url("/autotools/detail.html") + "?id=" + productId);
                break;
            case R.id.act_product_details_exit_system:
                SchemeUtils.INSTANCE.parseSchemeOrUrl(AutoToolActivity.this, ApiRequestBuilder.getH5Url("/autotools/quit.html"));
                break;
            case R.id.act_product_details_invest_destination:
                if (!UserModelManager.getInstance().isLogin()) {
                    startActivity(new Intent(AutoToolActivity.this, LoginBeforeActivity.class));
                    return;
                }
                SchemeUtils.INSTANCE.parseSchemeOrUrl(AutoToolActivity.this, ApiRequestBuilder.getH5Url("/autotools/flow.html"));
                break;
            case R.id.act_product_details_security:
                // Does nothing while securityUrl is null.
                if (securityUrl != null) {
                    SchemeUtils.INSTANCE.parseSchemeOrUrl(AutoToolActivity.this, securityUrl);
                }
                break;
            case R.id.act_product_details_xieyi:
                if (productModel != null) {
                    SchemeUtils.INSTANCE.parseSchemeOrUrl(this, productModel.htmlContractUrl);
                }
                break;
            case R.id.viewstub_product_details_intro_banner:
                // The banner's URL is read from the view's tag, so the tag must hold a String.
                SchemeUtils.INSTANCE.parseSchemeOrUrl(AutoToolActivity.this, (String) view.getTag());
                break;
            case R.id.act_product_details_question:
                SchemeUtils.INSTANCE.parseSchemeOrUrl(AutoToolActivity.this, ApiRequestBuilder.getH5Url("/autotools/question.html"));
                break;
            case R.id.act_product_details_investment_history:
                if (!UserModelManager.getInstance().isLogin()) {
                    startActivity(new Intent(AutoToolActivity.this, LoginBeforeActivity.class));
                    return;
                }
                Intent intent = new Intent(AutoToolActivity.this, InvestmentHistoryActivity.class);
                // The history screen receives the product id as planId along with a fixed
                // INTENT_DATA marker.
                intent.putExtra("planId", productId);
                intent.putExtra("INTENT_DATA", "AUTO_TOOLS_REQUEST");
                startActivity(intent);
                break;
            case R.id.act_product_details_drawup://立即申购
                if (!UserModelManager.getInstance().isLogin()) {
                    startActivity(new Intent(AutoToolActivity.this, LoginBeforeActivity.class));
                    return;
                }
                if (productModel != null) {
                    // Payment receives the model's id and secondary type together with the whole
                    // model.
                    PayActivity.Companion.start(this, productModel.id, productModel.getSecondaryType(), productModel);
                }
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        interestMinView = (TextView) findView(R.id.act_product_details_interest_min);
        interestIncreaseView = (TextView) findView(R.id.act_product_details_interest_increase);
        availableAmountView = (TextView) findView(R.id.act_product_details_available_amount);
        investButton = (Button) findView(R.id.act_product_details_drawup);
        djqViewStub = (ViewStub) findView(R.id.act_product_details_djq_hint);
        toolsDescView = (TextView) findView(R.id.act_product_details_tools_desc);
        lineChartView = (LineChartView) findView(R.id.act_decuce_chart);
        dashBoardView = (DashBoardView) findView(R.id.act_decuce_dashboard);
        decuceInterestView = (TextView) findView(R.id.act_product_details_decuce_interest);
        introBannerView = (TextView) findView(R.id.viewstub_product_details_intro_banner);

        decuceDescView = findViewById(R.id.act_product_details_decuce_desc);
        toolsView = findViewById(R.id.act_product_details_tools);
        exitSystemView = findViewById(R.id.act_product_details_exit_system);
        investDestinationView = findViewById(R.id.act_product_details_invest_destination);
        securityView = findViewById(R.id.act_product_details_security);
        investmentHistoryView = findViewById(R.id.act_product_details_investment_history);
        questionView = findViewById(R.id.act_product_details_question);

        // Both charts get the refresh layout and this activity as listener, so every selection
        // reaches onValueSelected.
        lineChartView.setSwipyRefreshLayout(getRefreshLayout());
        lineChartView.setOnSelectedDataChanged(this);
        dashBoardView.setSwipyRefreshLayout(getRefreshLayout());
        dashBoardView.setOnSelectedDataChanged(this);
        decuceDescView.setOnClickListener(this);
        toolsView.setOnClickListener(this);
        exitSystemView.setOnClickListener(this);
        investDestinationView.setOnClickListener(this);
        securityView.setOnClickListener(this);
        investmentHistoryView.setOnClickListener(this);
        questionView.setOnClickListener(this);

    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Relies on productId already being read from the intent by initData; otherwise the first
        // load uses 0.
        presenter.loadAutoTool(productId);
        getRefreshLayout().setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull SwipyRefreshLayoutDirection direction) {
                presenter.loadAutoTool(productId);
            }
        });
        // Only pulling from the top starts a refresh.
        getRefreshLayout().setDirection(SwipyRefreshLayoutDirection.TOP);

        investButton.setOnClickListener(this);
        binding.agreement.setOnClickListener(this);
    }

    @Override
    protected AutoToolPresenter createPresenter() {
        return new AutoToolPresenter();
    }

    @Override
    protected void initData(Bundle extras) {
        super.initData(extras);
        // Defaults to 0 when the extra is missing.
        productId = getIntent().getLongExtra("INTENT_PRODUCT_ID", 0);
        productName = getIntent().getStringExtra("INTENT_PRODUCT_NAME");
    }

    @Override
    public void showProductDetail(AutoToolModel data) {
        // A fresh view model is bound on each load, and the presenter is bound too, so the layout
        // reads from both.
        productDetailAdapter = new ProductViewModels.AutoToolViewModel(this, data);
        binding.setProductBase(productDetailAdapter);
        binding.setAutoToolProduct(presenter);

        productModel = data;
        // Id and name from the server replace the intent values before the title is rebuilt.
        productId = data.id;
        productName = data.getProductName();

        initTitleBar();


        /**
         * 期限内月化利息
         */
        String interestTextMin = String.format(getString(R.string.common_percent), AppFormatUtils.formatNumber(data.minRate * 100.0));
        // The part from the percent sign to the end is shrunk to 0.66 size. For example "5.5%"
        // gives index 3, so only "%" shrinks; with no sign the index becomes the length and
        // nothing shrinks.
        int indexMin = interestTextMin.indexOf("%");
        indexMin = indexMin < 0 ? interestTextMin.length() : indexMin;
        interestMinView.setText(StringUtils.relativeSizeSpan(interestTextMin, indexMin, interestTextMin.length(), 0.66f));

        /**
         * 分时间段加息提示
         */
        if (!TextUtils.isEmpty(data.termDesc)) {
            interestIncreaseView.setVisibility(View.VISIBLE);
            interestIncreaseView.setText(data.termDesc);
        } else {
            interestIncreaseView.setVisibility(View.GONE);
        }

        /**
         * 可购买金额
         */
        String availableAmountText = (String.format(getString(R.string.common_available_amount), AppFormatUtils.formatNumber(productModel.remainAmount)));
        // Colours the formatted amount inside the sentence. If formatNumber gives "1,000" at
        // offset 4, the span runs from 4 to 9. amountEnd is computed from the raw index, so a
        // missing match gives the span 0 to length minus one.
        int introIndex = availableAmountText.indexOf(AppFormatUtils.formatNumber(productModel.remainAmount));
        int amountEnd = introIndex + AppFormatUtils.formatNumber(productModel.remainAmount).length();
        int amountStart = introIndex < 0 ? 0 : introIndex;
        availableAmountView.setText(StringUtils.colorSpan(availableAmountText, amountStart, amountEnd, ContextCompat.getColor(this, R.color.orange_7)));

        /**
         * 顶端提示
         */
        if (!TextUtils.isEmpty(productModel.managementFundHintInfo)) {
            // A ViewStub can be inflated only once, so the inflated text view is cached; an empty
            // hint later leaves the old text in place.
            if (djqHintView == null) {
                djqHintView = (TextView) djqViewStub.inflate().findViewById(R.id.viewstub_product_details_djq_hint);
            }
            djqHintView.setText(productModel.managementFundHintInfo);
        }


        /**
         * 产品简述
         */
        toolsDescView.setText(productModel.productDesc);


        /**
         * 认购按钮
         */
        if (productModel.remainAmount > 0) {
            investButton.setEnabled(true);
            investButton.setText(String.format(getString(R.string.common_liJiShenGou_with_min),
                    String.valueOf(productModel.minInvestAmount)));
        } else {
            investButton.setEnabled(false);
            investButton.setText(getString(R.string.common_shouQing_aready));
        }

        // The dashboard's bounds come from the model rates scaled by 100 before formatting, the
        // same scale used for the minimum rate above.
        dashBoardView.setMaxInterest(String.format(getString(R.string.common_percent), AppFormatUtils.formatNumber(data.maxRate * 100.0)));
        dashBoardView.setMinIntest(String.format(getString(R.string.common_percent), AppFormatUtils.formatNumber(data.minRate * 100.0)));
    }

    @Override
    public void showRateConfigs(List<BaseTermRateModel> rates) {
        // Chart data is applied only while isRefreshing reports true; otherwise the rates are
        // dropped.
        if (!isRefreshing())
            return;
        // Data goes in before the index is set, so each chart has points to select; the dashboard
        // then animates to its current index.
        lineChartView.setChartData(rates);
        lineChartView.setCurrentIndex(35);
        dashBoardView.setChartData(rates);
        dashBoardView.setCurrentIndexWithAnimation();
    }


    @Override
    public void onValueSelected(View view, int monthRate, int maxRate, boolean animateFinsh) {
        switch (view.getId()) {
            case R.id.act_decuce_chart:
                if (isRefreshing() && decuceInterestView != null) {
                    // The formula is maxRate / 10000 * 100000 * monthRate / 12. With maxRate 1200
                    // and monthRate 6: 0.12 × 100000 = 12000, times 6 = 72000, divided by 12 =
                    // 6000.
                    String xx = AppFormatUtils.formatNumber((double) (maxRate / 10000f * 100000f * monthRate / 12f));
                    String source = String.format(getString(R.string.common_expectyields_with_unit_format), xx);
                    // The number is enlarged 1.5 times and coloured red. The suffix appended after
                    // it gets the normal menu text colour from its own start index to the end.
                    int xxIndex = source.indexOf(xx);
                    xxIndex = xxIndex < 0 ? 0 : xxIndex;
                    int xxEnd = xxIndex + xx.length();
                    int index = source.length();
                    source += getString(R.string.common_expectyields_caculate_standard);
                    SpannableString spannableString = StringUtils.createSizeColorSpan(source, xxIndex, xxEnd, 1.5f, ContextCompat.getColor(this, R.color.red));
                    spannableString = StringUtils.colorSpan(spannableString, index, source.length(), ContextCompat.getColor(this, R.color.menu_text_normal));
                    decuceInterestView.setText(spannableString);
                    if (animateFinsh) {
                        dashBoardView.setCurrentIndex(monthRate - 1);
                    }
                    // Breaks only when the chart branch ran; otherwise control drops into the
                    // dashboard case. When not refreshing that case also does nothing, but a null
                    // decuceInterestView makes a chart selection update the rate text and the line
                    // chart itself.
                    break;
                }
                // no break here: falls through to the dashboard case
            case R.id.act_decuce_dashboard:
                if (isRefreshing()) {
                    // Here the rate is divided by 100, so 1200 is formatted as 12 and the percent
                    // part is shrunk as in showProductDetail.
                    String interestText = String.format(getString(R.string.common_percent), AppFormatUtils.formatNumber(maxRate / 100f));
                    int interestIndex = interestText.indexOf("%");
                    interestIndex = interestIndex < 0 ? interestText.length() : interestIndex;
                    interestMinView.setText(StringUtils.relativeSizeSpan(interestText, interestIndex, interestText.length(), 0.66f));

                    if (animateFinsh) {
                        lineChartView.setCurrentIndex(monthRate - 1);
                    }
                }
                break;
        }
    }

    @Override
    public void showJsonResult(AutoToolJsonBodyModel data) {

    }

    @Override
    public void showJsonError(AutoToolJsonBodyModel data) {

    }

    /**
     * Returns this activity typed as BaseActivity.
     */
    public BaseActivity getContext() {
        return this;
    }

    @Override
    public void showEmptyState() {

    }


}
