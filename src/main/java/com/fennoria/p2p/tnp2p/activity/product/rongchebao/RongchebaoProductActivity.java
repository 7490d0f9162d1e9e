/*
 * Car-loan product detail screen that acts as the view of CarLoanProductPresenter. It receives the
 * product and CMS content and renders rate, term, remaining amount, sales progress and an optional
 * hint. initData reads the id and name from the intent and starts the load. renderProduct stores
 * the model that the pay click and showCmsResult rely on later. Clicks on record, question, detail
 * and pay go through onViewClick, and all but the question link require a logged-in user.
 */
package com.fennoria.p2p.tnp2p.activity.product.rongchebao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.activity.InvestmentHistoryActivity;
import com.fennoria.p2p.tnp2p.activity.LoginActivity;
import com.fennoria.p2p.tnp2p.activity.pay.RCBPayActivity;
import com.fennoria.p2p.tnp2p.activity.product.base.ProductContract.ProductDetailView;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.BaseProductModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSJsonModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.model.product.rongchebao.RongchebaoJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.product.rongchebao.RongchebaoModel;
import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.AnimationProgressBar;
import com.fennoria.p2p.tnp2p.view.SharePopup;

public class RongchebaoProductActivity extends BaseSecondActivity implements ProductDetailView {

    /**
     * A new popup is built on every showInvestPopup call and replaces the previous reference.
     */
    private SharePopup investPopup;
    TextView finishedPercentView;
    private final String simpleName = getClass().getSimpleName();
    CarLoanProductPresenter loader;
    /**
     * Comes from the "INTENT_PRODUCT_ID" extra and is 0 when the extra is absent.
     */
    long productId;
    private String productName;

    private SwipyRefreshLayout refreshLayout;
    private TextView interestView;
    private TextView durationView;
    private TextView remainAmountView;
    private AnimationProgressBar progressBar;
    private Button payButton;
    private TextView detailsView;
    private View investRecordView;
    private View questionView;
    private View payView;
    private View cmsView;
    private TextView djqHintView;
    private ViewStub djqHintStub;
    /**
     * Null until renderProduct runs. The pay click checks for null, but showCmsResult reads it
     * without a check.
     */
    private RongchebaoModel productModel;
    AnimationProgressBar.OnProgressListener progressListener = new ProgressListener(this);

    /**
     * The casts assume the presenter delivers RongchebaoJsonBodyModel. hideJsonBody and
     * showJsonBody have empty bodies, so these two callbacks have no visible effect.
     */
    @Override
    public void showJsonResult(BaseJsonModel json) {
        RongchebaoJsonBodyModel jsonModel = (RongchebaoJsonBodyModel) json;
        hideJsonBody(jsonModel);
    }

    @Override
    public void showProductDetail(BaseProductModel productModel) {
        RongchebaoModel rongchebaomodel = (RongchebaoModel) productModel;
        renderProduct(rongchebaomodel);
    }

    @Override
    public void showJsonError(BaseJsonModel json) {
        RongchebaoJsonBodyModel jsonModel = (RongchebaoJsonBodyModel) json;
        showJsonBody(jsonModel);
    }

    // region lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rongchebao_detail);
    }

    /**
     * The id and name must be read before the presenter starts loading, because loadAutoTool
     * receives productId and initTitleBar uses productName.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        productId = getIntent().getLongExtra("INTENT_PRODUCT_ID", 0);
        productName = getIntent().getStringExtra("INTENT_PRODUCT_NAME");

        loader = new CarLoanProductPresenter();
        loader.attachView(this);
        loader.loadAutoTool(productId);
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshLayout = (SwipyRefreshLayout) findView(R.id.scroll);
        interestView = (TextView) findView(R.id.act_product_details_interest);
        durationView = (TextView) findView(R.id.act_product_details_duration);
        remainAmountView = (TextView) findView(R.id.act_product_details_remainAmount);
        finishedPercentView = (TextView) findView(R.id.act_product_details_finished_percent);
        progressBar = (AnimationProgressBar) findView(R.id.act_product_details_finished_progress);
        // The hint view sits in a ViewStub and is inflated only when renderProduct finds hint
        // text.
        djqHintStub = (ViewStub) findView(R.id.act_product_details_djq_hint);
        payButton = (Button) findView(R.id.act_product_details_pay);

        detailsView = (TextView) findView(R.id.act_product_details);
        // payView and payButton are looked up by the same id, so clicks on the pay button reach
        // onViewClick through payView.
        investRecordView = findViewById(R.id.act_product_details_invest_record);
        questionView = findViewById(R.id.act_product_details_question);
        payView = findViewById(R.id.act_product_details_pay);
        detailsView.setOnClickListener(this);
        investRecordView.setOnClickListener(this);
        questionView.setOnClickListener(this);
        payView.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        progressBar.setOnProgressBarListener(progressListener);
    }

    /**
     * The popup is keyed by the "CAR_LOAN_REQUEST" type and the id as a string, and it is centred
     * over ll_product_details.
     */
    final void showInvestPopup() {
        investPopup = new SharePopup(this, "CAR_LOAN_REQUEST", "" + productId);
        investPopup.showAtLocation((View) findViewById(R.id.ll_product_details),
                Gravity.CENTER, 0, 0);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setStatusBarColorRes(R.color.orange_7);
        setTitleBarBackground(R.color.orange_7);
        setTitleTextColor(Color.WHITE);
        // With an empty or missing name the title keeps whatever text the base class set.
        if (!TextUtils.isEmpty(productName)) {
            setTitleText(productName);
        }
        setLeftArrowImage(R.mipmap.ic_arrow_left_white);
        setRightImage(R.mipmap.ic_menu_share_white, new ShareClickListener(this));
    }

    // endregion

    // region listeners

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            // The tag holds the CMS LinkUrl, and showCmsResult attaches this listener only when
            // that link is non-empty.
            case R.id.viewstub_product_details_intro_banner:
                SchemeUtils.INSTANCE.parseSchemeOrUrl(this, (String) v.getTag());
                break;

            // Logged-out users are sent to login, and no history screen opens. The history intent
            // carries the id as "planId" and the product type under "INTENT_DATA".
            case R.id.act_product_details_invest_record:
                if (!UserModelManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                Intent recordIntent = new Intent(this, InvestmentHistoryActivity.class);
                recordIntent.putExtra("planId", productId);
                recordIntent.putExtra("INTENT_DATA", "CAR_LOAN_REQUEST");
                startActivity(recordIntent);
                break;

            case R.id.act_product_details_question:
                SchemeUtils.INSTANCE.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/car/question.html"));
                break;
            case R.id.act_product_details_pay:
                if (!UserModelManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // Before the first renderProduct there is no model to pass, so the click does
                // nothing.
                if (productModel != null) {
                    Intent payIntent = new Intent(this, RCBPayActivity.class);
                    payIntent.putExtra("INTENT_DATA", productModel);
                    startActivity(payIntent);
                }
                break;
            case R.id.act_product_details:
                if (!UserModelManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // The id is appended as an "id" query parameter to the H5 detail page, for example
                // ".../car/detail.html?id=42".
                SchemeUtils.INSTANCE.parseSchemeOrUrl(this,
                        ApiRequestBuilder.getH5Url("/car/detail.html") + "?id=" + productId);
                break;
            default:
                break;
        }
    }

    // endregion

    @Override
    public void unregisterReceivers() {
        super.unregisterReceivers();
    }

    // region ui control


    @Override
    public void showLoading() {
    }


    @Override
    public void hideLoading() {
        // Stops the swipe indicator only if it is running; showLoading is empty, so nothing else
        // changes.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void showJsonBody(RongchebaoJsonBodyModel jsonModel) {

    }

    /**
     * The model must be stored first, because the pay click and showCmsResult read productModel.
     * The rate is a fraction scaled by 100, so 0.085 gives 8.5. If the formatted text is "8.5%",
     * the span runs from index 3 (the '%') to length 4 and uses factor 0.66.
     */
    public void renderProduct(RongchebaoModel rchbaoModel) {
        productModel = rchbaoModel;
        String interestString = String.format(getString(R.string.common_percent),
                AppFormatUtils.formatNumber(rchbaoModel.rate * 100));
        int percentIndex = interestString.indexOf("%");
        int interestLength = interestString.length();
        interestView.setText(StringUtils.relativeSizeSpan(interestString, percentIndex, interestLength, 0.66F));

        String desc = null;
        // Any period other than "month" is shown with the day string.
        if (productModel.period.equals("month")) {
            desc = String.format(getString(R.string.common_term_month), productModel.term);
        } else {
            desc = String.format(getString(R.string.common_term_day), productModel.term);
        }

        if (!TextUtils.isEmpty(desc)) {
            // The span starts after the digits of term, which fits only if the format string puts
            // the number first. For term 12, dayIndex is 2, and the span covers everything after
            // "12".
            int dayIndex = (productModel.term + "").length();
            int dayLength = desc.length();
            durationView.setText(StringUtils.relativeSizeSpan(desc, dayIndex, dayLength, 0.66F));
        }

        remainAmountView.setText(String.format(getString(R.string.common_surplus_with_price),
                AppFormatUtils.formatNumber(productModel.remainAmount)));

        // ceil rounds any sold part up to a whole percent. With 10000 applied and 5 left, 9995 *
        // 100 / 10000 = 99.95 rounds to 100, and the check below lowers it to 99.
        int rate = (int) Math.ceil((rchbaoModel.appliedAmount - rchbaoModel.remainAmount) * 100 / rchbaoModel.appliedAmount);
        // stay below 100% while any amount is still available
        if (rate == 100) {
            if (rchbaoModel.remainAmount > 0.001) {
                rate = 99;
            } else {
                rate = 100;
            }
        }
        progressBar.setFinishedProgress(rate);
        // The stub is inflated only once and the TextView is cached, because a ViewStub leaves the
        // layout when inflated and cannot be inflated a second time.
        if (!TextUtils.isEmpty(productModel.managementFundHintInfo)) {
            if (djqHintView == null) {
                djqHintView = (TextView) djqHintStub.inflate().findViewById(R.id.viewstub_product_details_djq_hint);
            }
            djqHintView.setText(productModel.managementFundHintInfo);
        }
        // A remaining amount of 0 or less disables the button and shows the second label;
        // otherwise it is enabled with the first label.
        if (productModel.remainAmount > 0) {
            payButton.setText("立即投资");
            payButton.setEnabled(true);
        } else {
            payButton.setText("售罄");
            payButton.setEnabled(false);
        }
    }

    public void hideJsonBody(RongchebaoJsonBodyModel jsonModel) {

    }

    /**
     * The CMS stub is inflated on the first result and cached. productModel must already be set by
     * renderProduct, because its collection date and loan purpose are read here.
     */
    @Override
    public void showCmsResult(ProductDetailsCMSJsonModel cmsJsonModel) {
        if (cmsView == null) {
            cmsView = ((ViewStub) findView(R.id.act_product_details_cms)).inflate();
        }
        TextView startView = (TextView) cmsView.findViewById(R.id.viewstub_product_details_start);
        TextView endView = (TextView) cmsView.findViewById(R.id.viewstub_product_details_end);
        TextView endTwoView =
                (TextView) cmsView.findViewById(R.id.viewstub_product_details_end_two);
        LinearLayout introLayout =
                (LinearLayout) cmsView.findViewById(R.id.viewstub_product_details_intro);
        if (!TextUtils.isEmpty(productModel.nextCollectionDate)) {
            startView.setText(productModel.nextCollectionDate);
        }
        if (!TextUtils.isEmpty(productModel.loanPurpose)) {
            endView.setText(productModel.loanPurpose);
        }
        // The intro list is cleared before rebuilding, so a repeated result does not add duplicate
        // rows. A null or empty image list leaves the existing rows as they are.
        int count = cmsJsonModel.Images == null ? 0 : cmsJsonModel.Images.size();
        if (cmsJsonModel.Images != null && count > 0) {
            introLayout.removeAllViews();
            for (int i = 0; i < count; ++i) {
                ProductDetailsCMSModel cmsImage = cmsJsonModel.Images.get(i);
                View introView = getLayoutInflater().inflate(R.layout.include_product_details_intro,
                        introLayout, false);
                ImageView introImage =
                        (ImageView) introView.findViewById(R.id.include_product_details_intro_img);
                TextView introText =
                        (TextView) introView.findViewById(R.id.include_product_details_intro_txt);
                ImageUtils.loadImage(this, cmsJsonModel.Images.get(i).Image, introImage);
                introText.setText(cmsImage.Text);

                introLayout.addView(introView);
                // A link takes priority over content. Content opens only when both Content and
                // Title are present. Rows with neither get no click listener and keep their
                // default text colour.
                if (!TextUtils.isEmpty(cmsImage.Link)) {
                    introText.setTextColor(Color.BLACK);
                    introView.setOnClickListener(new IntroClickListener(this, cmsImage));
                } else if (!TextUtils.isEmpty(cmsImage.Content) && !TextUtils.isEmpty(cmsImage.Title)) {
                    introText.setTextColor(Color.BLACK);
                    introView.setOnClickListener(new IntroContentListener(this, cmsImage));
                }
            }
        }

        // With no limit description the banner is hidden and its listener removed, so a banner
        // left from an earlier result cannot still be clicked.
        if (!TextUtils.isEmpty(cmsJsonModel.BuyLimitDesc)) {
            TextView banner = (TextView) cmsView.findViewById(R.id.viewstub_product_details_intro_banner);
            banner.setText(cmsJsonModel.BuyLimitDesc);
            banner.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(cmsJsonModel.LinkUrl)) {
                banner.setTag(cmsJsonModel.LinkUrl);
                banner.setOnClickListener(this);
            }
        } else {
            TextView banner = (TextView) cmsView.findViewById(R.id.viewstub_product_details_intro_banner);
            banner.setVisibility(View.GONE);
            banner.setOnClickListener(null);
        }
    }

    @Override
    public void showQuestionHtml(QuestionHtmlModel questionHtmlModel) {
    }

    @Override
    public BaseActivity getActivity2() {
        return this;
    }

    @Override
    public void showCmsBody(ProductDetailsCMSJsonBodyModel cmsBody) {

    }

    // endregion ui control

    @Override
    public boolean isRefreshing() {
        return super.isRefreshing();
    }
}
