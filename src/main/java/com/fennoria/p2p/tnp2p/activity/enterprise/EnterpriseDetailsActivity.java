/*
 * Detail page for one enterprise-loan product, built from an EnterpriseModel passed in the intent.
 * onCreate shows a loading dialog and sends the detail request tagged with TAG. The CMS request,
 * tagged with CONFIG_TAG, sends the model's id and type. refreshViews binds the model to the
 * header views, restarts the countdown and sets the invest button through updateInvestButton.
 * bindCmsIntro lazily inflates a stub and fills it with intro rows and a banner. The activity is
 * its own click listener, and onViewClick routes taps by view id. The single countDownTimer field
 * is cancelled before each replacement and again in onDestroy.
 */
package com.fennoria.p2p.tnp2p.activity.enterprise;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.activity.InvestmentHistoryActivity;
import com.fennoria.p2p.tnp2p.activity.LoginActivity;
import com.fennoria.p2p.tnp2p.activity.pay.EnterprisePayAvtivity;
import com.fennoria.p2p.tnp2p.fragment.ProductFragment;
import com.fennoria.p2p.tnp2p.fragment.dialog.CalculatorDailogFragment;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSJsonModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSModel;
import com.fennoria.p2p.tnp2p.model.enterprise.EnterpriseJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.enterprise.EnterpriseModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.InvestTypeUtil;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.SharePopup;
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;

import java.math.BigDecimal;

/**
 * 融企宝产品详情
 */

public class EnterpriseDetailsActivity extends BaseSecondActivity {
    /**
     * Same text that updateInvestButton sets as a literal when subscription has ended.
     */
    public static final String SUBSCRIPTION_ENDED_TEXT = "认购结束";
    /**
     * Tag for the CMS config request, kept apart from TAG, which the detail request uses.
     */
    private static final String CONFIG_TAG = "TAG_CONFIG";
    /**
     * At most one timer is kept here: startCountDown cancels the old one first, and onDestroy
     * cancels and clears it.
     */
    private CountDownTimer countDownTimer;

    EnterpriseModel enterpriseModel;

    View tempView;
    View topLeftView;

    TextView countdownText;//标的倒计时
    private TextView payButton;
    TextView yieldRateText;//投资收益率
    private TextView termText;//投资期限
    private TextView remainAmountText;//可投金额
    private TextView questionText;
    private ViewStub cmsStub;
    private TextView djqHintView;
    private View cmsView;
    private View calculatorView;
    private TextView increaseInterestText;//加息
    LoadingDialog loadingDialog;

    SwipyRefreshLayout refreshLayout;

    private SharePopup sharePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_enterprise_details);

        // The dialog must be built before show() and before the request starts, so it is on screen
        // while details load.
        initLoadingDialog();
        loadingDialog.show();
        loadProductDetails();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The model may be null; refreshViews, updateInvestButton and initTitleBar check for that
        // before using it.
        enterpriseModel = getIntent().getParcelableExtra(ProductFragment.saveDataKey);
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshLayout = findView(R.id.scroll);
        yieldRateText = findView(R.id.act_product_details_shouYiLv);
        remainAmountText = findView(R.id.act_product_details_remainAmount);
        countdownText = findView(R.id.act_product_enterprise_details_countdown);
        termText = findView(R.id.act_product_details_term);
        payButton = findView(R.id.act_product_details_pay);
        questionText = findView(R.id.act_product_details_question);
        calculatorView = findView(R.id.act_product_details_calculator);
        tempView = findView(R.id.tempId2);
        topLeftView = findView(R.id.top_left);

        // The stub is inflated at most once; refreshViews caches the result in djqHintView.
        cmsStub = findView(R.id.act_product_details_djq_hint);
        increaseInterestText = findView(R.id.act_product_details_increaseInterest);
    }

    /**
     * Returns early on a null model. Otherwise it inflates the CMS stub on the first call only and
     * reuses cmsView on later calls, then fills the dates, intro rows and banner.
     */
    void bindCmsIntro(ProductDetailsCMSJsonModel model) {
        if (model == null) {
            return;
        }
        if (cmsView == null) {
            ViewStub vs = findView(R.id.act_product_details_cms);
            cmsView = vs.inflate();
        }
        TextView startText = (TextView)cmsView.findViewById(R.id.viewstub_product_details_start);
        TextView endText = (TextView)cmsView.findViewById(R.id.viewstub_product_details_end);
        LinearLayout introLayout = (LinearLayout)cmsView.findViewById(R.id.viewstub_product_details_intro);

        if (!TextUtils.isEmpty(enterpriseModel.startAt))
            startText.setText("起息日:" + enterpriseModel.startAt);
        if (!TextUtils.isEmpty(enterpriseModel.endedAt))
            endText.setText("到期日:" + enterpriseModel.endedAt);

        // A null Images list counts as zero rows. Existing rows are cleared and rebuilt only when
        // at least one image is present, so an empty list leaves earlier rows in place.
        int count = model.Images != null ? model.Images.size() : 0;
        if (model.Images != null && count > 0) {
            introLayout.removeAllViews();

            for (int i = 0; i < count; i++) {
                ProductDetailsCMSModel itemModel = model.Images.get(i);
                View introView = getLayoutInflater().inflate(R.layout.include_product_details_intro, introLayout, false);
                ImageView iconImg = (ImageView)introView.findViewById(R.id.include_product_details_intro_img);
                TextView titleTxt = (TextView)introView.findViewById(R.id.include_product_details_intro_txt);

                ImageUtils.loadImage(this, model.Images.get(i).Image, iconImg);
                titleTxt.setText(model.Images.get(i).Text);
                introLayout.addView(introView);

                // A Link takes priority over Content and Title. A row with neither stays
                // non-clickable and keeps the layout's text color.
                if (!TextUtils.isEmpty(itemModel.Link)) {
                    titleTxt.setTextColor(Color.BLACK);
                    introView.setOnClickListener(new CmsLinkClickListener(this, itemModel));
                } else if (!TextUtils.isEmpty(itemModel.Content) && !TextUtils.isEmpty(itemModel.Title)) {
                    titleTxt.setTextColor(Color.BLACK);
                    introView.setOnClickListener(new CmsContentClickListener(this, itemModel));
                }
            }
        }

        if (!TextUtils.isEmpty(model.BuyLimitDesc)) {
            TextView bannerTxt = (TextView)cmsView.findViewById(R.id.viewstub_product_details_intro_banner);
            bannerTxt.setText(model.BuyLimitDesc);
            bannerTxt.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(model.LinkUrl)) {
                // The URL is stored as the view tag and read back in onViewClick when the banner
                // is tapped.
                bannerTxt.setTag(model.LinkUrl);
                bannerTxt.setOnClickListener(this);
            }
        } else {
            TextView bannerTxt = (TextView)cmsView.findViewById(R.id.viewstub_product_details_intro_banner);
            bannerTxt.setVisibility(View.GONE);
            bannerTxt.setOnClickListener(null);
        }
    }

    final void refreshViews() {
        if (enterpriseModel != null) {
            // Renders the product name as a smaller second title line below the fixed heading.
            setTitle(Html.fromHtml("融企宝<br /><small>" + enterpriseModel.getProductName() + "</small>"));

            // Animates a value from 0 to 1 over 1000 ms, with each frame handled by
            // CmsAnimatorUpdateListener.
            ValueAnimator va = ValueAnimator.ofFloat(0, 1);
            va.setDuration(1000);
            va.addUpdateListener(new CmsAnimatorUpdateListener(this));
            va.start();

            remainAmountText.setText(AppFormatUtils.formatNumber(enterpriseModel.remainInvestAmount) + "元");
            termText.setText(enterpriseModel.validDays + "天");

            // The hint needs both the config flag and non-empty hint text. The stub is inflated
            // once and the cached TextView is reused afterwards.
            if (ConfigModelManager.getInstance().getConfig().managementFundHintEnabled && !TextUtils.isEmpty(enterpriseModel.managementFundHintInfo)) {
                if (djqHintView == null) {
                    View v = cmsStub.inflate();
                    djqHintView = (TextView)v.findViewById(R.id.viewstub_product_details_djq_hint);
                }
                djqHintView.setText(enterpriseModel.managementFundHintInfo);
            }

            // compareTo returning 1 means strictly above zero. For example, 0.015 × 100 = 1.500,
            // which setScale(2) turns into "1.50%".
            if (enterpriseModel.increaseInterest.compareTo(BigDecimal.ZERO) == 1) {
                String increase = enterpriseModel.increaseInterest.multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP)+ "%";
                increaseInterestText.setText("已加息" + increase);
            } else {
                // Once hidden here, nothing in this class makes the view visible again.
                increaseInterestText.setVisibility(View.GONE);
            }

            //倒计时
            if (enterpriseModel.remainingTime > 0) {
                countdownText.setVisibility(View.VISIBLE);
                startCountDown(enterpriseModel.remainingTime);
            } else {
                countdownText.setVisibility(View.GONE);
            }

            //立即投资按钮
            updateInvestButton();
        }
    }

    /**
     * The sold-out check comes first. With a remaining amount of 0 and status "OVER", the button
     * shows the sold-out text, not the ended text.
     */
    final void updateInvestButton() {
        if (enterpriseModel != null) {
            if (enterpriseModel.remainInvestAmount.compareTo(BigDecimal.ZERO) != 1) {
                payButton.setText(R.string.common_zanShiTouMan);
                payButton.setEnabled(false);
            } else {
                // status must be non-null, since equals is called on it directly.
                if (enterpriseModel.status.equals("OVER") || enterpriseModel.remainingTime <= 0) {
                    payButton.setText("认购结束");
                    payButton.setEnabled(false);
                    // An ended product shows a remaining amount of zero even if remainInvestAmount
                    // is still positive.
                    remainAmountText.setText("0.00元");
                } else {
                    payButton.setText(R.string.common_liJiTouZi);
                    payButton.setEnabled(true);
                }
            }
        }
    }

    public void startCountDown(long millis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 1000 ms for the given duration; the timer class holds this activity.
        countDownTimer = new EnterpriseCountDownTimer(this, millis, 1000).start();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        // The activity is passed as the listener, so these taps arrive in onViewClick.
        payButton.setOnClickListener(this);
        questionText.setOnClickListener(this);
        calculatorView.setOnClickListener(this);
        findViewById(R.id.act_product_details_invest_record).setOnClickListener(this);
        topLeftView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int viewId = v.getId();
        // Fields are matched through their runtime ids; the record row and the banner are matched
        // by resource id.
        if (viewId == questionText.getId()) {
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/enterpriseLoans/question.html"));
        } else if (viewId == payButton.getId()) {//投资
            // Users who are not logged in are sent to login instead of the target page.
            if (UserModelManager.getInstance().isLogin()) {
                Intent intent = new Intent(this, EnterprisePayAvtivity.class);
                intent.putExtra("INTENT_DATA", enterpriseModel);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else if (viewId == calculatorView.getId()) {//计算器
            int days = enterpriseModel.validDays;
            // The minimum investment is truncated to a long, so 1000.9 becomes 1000. The rate adds
            // the increase to the base rate, for example 0.08 + 0.01 = 0.09.
            long amount = (long)enterpriseModel.minInvestAmount;
            double rate = enterpriseModel.interestRate.add(enterpriseModel.increaseInterest).doubleValue();
            CalculatorDailogFragment.newInstance(amount, days, rate, InvestTypeUtil.getInterestDays(enterpriseModel.type, null))
                    .show(getSupportFragmentManager(), TAG);
        } else if (viewId == R.id.act_product_details_invest_record) {
            if (UserModelManager.getInstance().isLogin()) {
                Intent intent = new Intent(this, InvestmentHistoryActivity.class);
                intent.putExtra("planId", enterpriseModel.loanId);
                intent.putExtra("INTENT_DATA", enterpriseModel.type);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else if (viewId == R.id.viewstub_product_details_intro_banner) {
            //cms banner
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, (String)v.getTag());
        }
    }

    final void loadProductDetails() {
        // Tagged with TAG. The response is handed to ProductDetailsCallback, which holds this
        // activity.
        HttpUtils.request(TAG, EnterpriseJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), getApiManager().enterpriseParams(), new ProductDetailsCallback(this));
    }

    final void loadCmsConfig() {
        addTag(CONFIG_TAG);
        // Reads enterpriseModel.id and type, so the model must be set before this call.
        HttpUtils.request(CONFIG_TAG, ProductDetailsCMSJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), getApiManager().buildProductReserveParams(enterpriseModel.id, enterpriseModel.type, "0"), new CmsConfigCallback(this));
    }

    final void showSharePopup() {
        // A new popup is built on each call and centred over the ll_product_details view.
        sharePopup = new SharePopup(this, enterpriseModel.type);
        sharePopup.showAtLocation((View) findViewById(R.id.ll_product_details), Gravity.CENTER, 0, 0);
    }

    final void showSoldOutDialog() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setPositiveButton("知道了", new SoldOutDialogListener(this, dialog));
        dialog.setTitle("温馨提示");
        dialog.setMessage("本期融企宝已售罄");
        // Not cancellable, so the dialog closes only through its positive button listener.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(getString(R.string.common_pls_wait));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An Android CountDownTimer keeps ticking until cancelled, so it is stopped here to avoid
        // callbacks after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setStatusBarColorRes(R.color.orange_7);
        setTitleBarBackground(R.color.orange_7);
        setTitleTextColor(Color.WHITE);
        // Fallback title when there is no model; refreshViews replaces it with the product name.
        if (enterpriseModel == null) {
            setTitleText("融企宝");
        }
        //返回、分享
        setLeftArrowImage(R.mipmap.ic_arrow_left_white);
        setRightImage(R.mipmap.ic_menu_share_white, new ShareClickListener(this));
    }
}
