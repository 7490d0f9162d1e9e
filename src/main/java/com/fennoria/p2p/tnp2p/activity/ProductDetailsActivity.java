/*
 * Shows one investment product taken from the app-wide store and lets the user open its web pages,
 * the return calculator, the invest record and the share popup, with the pay button gated by plan
 * type and login. initData loads product and the URL builder. onCreate then fills the header
 * through bindProductData and starts a parallel CMS fetch, and CmsLoadTask renders its result as
 * an icon grid. Each onPostResume re-requests the product detail and, for a logged-in user on the
 * new-user plan, asks whether that user may still buy. The detail request and the can-buy request
 * use different tags, so cancelling one kind never drops the other.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.os.AsyncTaskCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.fragment.ProductFragment;
import com.fennoria.p2p.tnp2p.fragment.dialog.CalculatorDailogFragment;
import com.fennoria.p2p.tnp2p.model.CanBuyNewInvestJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSJsonModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSModel;
import com.fennoria.p2p.tnp2p.model.ProductModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.ApiClient;
import com.fennoria.p2p.tnp2p.util.AppDataStore;
import com.fennoria.p2p.tnp2p.util.AppUtils;
import com.fennoria.p2p.tnp2p.util.JsonHttpClient;
import com.fennoria.p2p.tnp2p.util.RequestManager;
import com.fennoria.p2p.tnp2p.util.ShareHelper;
import com.fennoria.p2p.tnp2p.util.request.ApiRequest;
import com.fennoria.p2p.tnp2p.util.request.GenericJsonRequest;
import com.fennoria.p2p.tnp2p.view.ProgressDailogFragment;
import com.fennoria.p2p.tnp2p.view.SharePopupWindow;
import com.umeng.socialize.controller.UMSocialService;

import java.util.List;

public class ProductDetailsActivity extends BaseSecondActivity {
    SwipyRefreshLayout refreshLayout;

    TextView yieldText;
    private TextView remainAmountText;
    private TextView remainAmountTypeText;
    private TextView termText;
    TextView payButton;
    private TextView planText;
    private TextView questionText;

    private TextView newerTipText;

    private TextView lcjTipText;

    private View newerTipArea;
    private View calculatorView;

    private ApiClient urlBuilder;
    private UMSocialService shareService;

    /**
     * bindProductData may lower remainAmount on this very object, and onViewClick puts this same
     * object into the store under "mModel" before opening PayActivity, so the lowered value is
     * what gets stored.
     */
    ProductModel product;
    /**
     * Only these two plan types are told apart. YDC hides the newer tip and picks the youdingcun
     * CMS list. NEW_USER caps the amount, needs a can-buy check and picks the newUser list. Any
     * other type takes the non-YDC branch in bindProductData and gets no CMS items.
     */
    public static final String PLAN_TYPE_YDC = "YDC";
    public static final String PLAN_TYPE_NEW_USER = "NEW_USER_INVEST";
    /**
     * canInvest reads this only for new-user plans; while it is false, tapping pay sends a new
     * can-buy request instead of opening PayActivity.
     */
    boolean newUserBuyable = false;

    /**
     * Can-buy requests use this separate tag, so requestProductDetail's cancelAll(tag) leaves them
     * running and requestCanBuy cancels only its own earlier request.
     */
    private final static String CAN_BUY_TAG = "CAN_BUY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);

        shareService = com.umeng.socialize.controller.a_2.a("com.umeng.share");
        // bindProductData reads product and the view fields, so it depends on initData and
        // initViews having already set them; if product is still null it does nothing.
        bindProductData();

        // executeParallel runs the CMS fetch on the thread-pool executor rather than the serial
        // default, so it is not queued behind other AsyncTasks.
        AsyncTaskCompat.executeParallel(new CmsLoadTask());
    }

    View tempView;
    View topLeftView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        com.umeng.socialize.sso.x ssoHandler = shareService.c().a(resultCode);
        // The share service may give no handler for this resultCode; the full result is forwarded
        // only when one comes back, and super runs in both cases.
        if (ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Downloads the question-area CMS block off the main thread, then renders the list that
     * matches the product's plan type on the main thread.
     */
    class CmsLoadTask extends AsyncTask<Void, Void, ProductDetailsCMSJsonModel> {

        @Override
        protected ProductDetailsCMSJsonModel doInBackground(Void... params) {
            return JsonHttpClient.getInstance(getApplicationContext()).fetch(urlBuilder.getCmsUrl("/static/appstatic/productDetail~mgnlArea=questionHtml~.html"), ProductDetailsCMSJsonModel.class);
        }

        @Override
        protected void onPostExecute(ProductDetailsCMSJsonModel result) {
            super.onPostExecute(result);
            // isAlive keeps results from being drawn into an activity that went away during the
            // fetch; a null result leaves the CMS area untouched.
            if (isAlive() && result != null) {
                // YDC plans use the youdingcun list and NEW_USER plans the newUser list; any other
                // plan type renders nothing.
                if (product.planType.equals(PLAN_TYPE_YDC)) {
                    if (result.youdingcun != null) {
                        renderCmsItems(result.youdingcun);
                    }
                } else if (product.planType.equals(PLAN_TYPE_NEW_USER)) {
                    if (result.newUser != null) {
                        renderCmsItems(result.newUser);
                    }
                }
            }
        }
    }

    /**
     * Builds a grid of single-line icon texts inside act_product_details_cms, two to a row, each
     * taking half the width through zero width and weight 1.
     */
    private void renderCmsItems(List<ProductDetailsCMSModel> items) {
        LinearLayout cmsLayout = (LinearLayout) findView(R.id.act_product_details_cms);
        int paddingSize = AppUtils.dpToPx(getResources(), 15);
        int drawablePaddingSize = AppUtils.dpToPx(getResources(), 5);
        // Left padding is zero because every item adds its own 15dp left padding.
        cmsLayout.setPadding(0, paddingSize, paddingSize, paddingSize);
        if (items != null && items.size() > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            LinearLayout horizontalLayout = null;
            // i counts every list element, nulls included, so a null still uses a grid slot. For
            // [A, null, B], A starts row one at i=0, the null is skipped at i=1, and B at i=2
            // starts row two with a 15dp top margin.
            int i = 0;
            for (ProductDetailsCMSModel model : items) {
                if (model != null) {
                    // two items per row
                    if (i % 2 == 0) {
                        horizontalLayout = new LinearLayout(this);
                        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams currentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        if (i != 0) {
                            currentParams.topMargin = paddingSize;
                        }
                        cmsLayout.addView(horizontalLayout, currentParams);
                    }

                    TextView cmsText = new TextView(this);
                    cmsText.setText(model.text);
                    cmsText.setCompoundDrawablePadding(drawablePaddingSize);
                    cmsText.setPadding(paddingSize, 0, 0, 0);
                    cmsText.setSingleLine();
                    cmsText.setTextSize(12);
                    cmsText.setGravity(Gravity.CENTER_VERTICAL);
                    cmsText.setEllipsize(TextUtils.TruncateAt.END);
                    // The icon is the mipmap named "ic_" plus model.image; getIdentifier returns 0
                    // when no such resource exists, and 0 means no left drawable.
                    cmsText.setCompoundDrawablesWithIntrinsicBounds(getResources().getIdentifier("ic_" + model.image, "mipmap", getPackageName()), 0, 0, 0);

                    // A link takes precedence over content. Content opens only when both content
                    // and title are non-empty, and items with neither keep the default colour and
                    // get no click handler.
                    if (!TextUtils.isEmpty(model.link)) {
                        cmsText.setTextColor(Color.BLACK);
                        cmsText.setOnClickListener(new LinkClickListener(this, model));
                    } else if (!TextUtils.isEmpty(model.content) && !TextUtils.isEmpty(model.title)) {
                        cmsText.setTextColor(Color.BLACK);
                        cmsText.setOnClickListener(new ContentClickListener(this, model));
                    }

                    if (horizontalLayout != null) {
                        horizontalLayout.addView(cmsText, layoutParams);
                    }
                }
                i++;
            }
            // The scale-in animation runs only when the list held at least one item.
            cmsLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_scale_in));
        }
    }

    final void bindProductData() {
        if (product != null) {
            com.nineoldandroids.a.af numberAnim = com.nineoldandroids.a.af.b(new float[]{0f, 1f});
            numberAnim.d(1000);
            numberAnim.a(new AnimationUpdateListener(this));
            numberAnim.a();
            // For new-user plans the amount is capped at maxInvestAmount and written back into
            // product. For example, remainAmount 50000 with maxInvestAmount 10000 becomes 10000,
            // and that value feeds both the labels and the pay-button check below.
            if(product.planType.equals(PLAN_TYPE_NEW_USER) && product.remainAmount > product.maxInvestAmount) {
                product.remainAmount = product.maxInvestAmount;
            }
            remainAmountText.setText(AppUtils.formatMoney(product.remainAmount) + "元");
            // YDC plans show the surplus label and hide the newer tip; every other plan type shows
            // the limit label and the tip, both using the capped amount.
            if (product.planType.equals(PLAN_TYPE_YDC)) {
                remainAmountTypeText.setText(R.string.common_surplus);
                newerTipArea.setVisibility(View.GONE);
            } else {
                remainAmountTypeText.setText("最多可投");
                newerTipArea.setVisibility(View.VISIBLE);
                newerTipText.setText("限购一次，限额" + AppUtils.formatMoney(product.remainAmount) + "元");
            }
            // Only the "month" and "day" periods set the term text; any other value leaves
            // termText as the layout had it.
            if (!TextUtils.isEmpty(product.period)) {
                if (product.period.equals("month")) {
                    termText.setText(product.term + "个月");
                } else if (product.period.equals("day")) {
                    termText.setText(product.term + "天");
                }
            }

            // The hint needs both the config flag and a non-empty text, and this method only ever
            // shows it, never hides it.
            if (ConfigModelManager.getInstance().getConfig().managementFundHintEnabled && !TextUtils.isEmpty(product.managementFundHintInfo)) {
                lcjTipText.setText(product.managementFundHintInfo);
                lcjTipText.setVisibility(View.VISIBLE);
            }

            // A zero or negative remaining amount disables the pay button. Because of the cap
            // above, a new-user plan with a positive amount and maxInvestAmount 0 also ends up
            // disabled.
            if (product.remainAmount <= 0) {
                payButton.setText(R.string.common_zanShiTouMan);
                payButton.setEnabled(false);
            } else {
                payButton.setText(R.string.common_liJiTouZi);
                payButton.setEnabled(true);
            }

            if (!TextUtils.isEmpty(product.name)) {
                planText.setText(product.name + "详情");
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // product comes from the shared store, not the intent. bindProductData checks it for null,
        // but CmsLoadTask, canInvest, onPostResume, onViewClick, initTitleBar and showShare
        // dereference it directly, so it must be present when the activity starts.
        product = (ProductModel) AppDataStore.getInstance().getObject(ProductFragment.KEY_PRODUCT);
        urlBuilder = ApiClient.getInstance(getApplicationContext());
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshLayout = (SwipyRefreshLayout) findView(R.id.scroll);

        yieldText = (TextView) findView(R.id.act_product_details_shouYiLv);
        remainAmountText = (TextView) findView(R.id.act_product_details_remainAmount);
        remainAmountTypeText = (TextView) findView(R.id.act_product_details_remainAmount_type);
        termText = (TextView) findView(R.id.act_product_details_term);
        payButton = (TextView) findView(R.id.act_product_details_pay);
        planText = (TextView) findView(R.id.act_product_details_plan);
        questionText = (TextView) findView(R.id.act_product_details_question);
        newerTipText = (TextView) findView(R.id.act_product_details_newer_tip);
        newerTipArea = findView(R.id.act_product_details_newer_tip_area);
        calculatorView = findView(R.id.act_product_details_calculator);
        lcjTipText = (TextView) findView(R.id.act_product_details_lcj_tip);
        tempView = findView(R.id.tempId2);
        topLeftView = findView(R.id.top_left);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        payButton.setOnClickListener(this);
        planText.setOnClickListener(this);
        questionText.setOnClickListener(this);
        calculatorView.setOnClickListener(this);
        findViewById(R.id.act_product_details_invest_record).setOnClickListener(this);

        topLeftView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    }

    /**
     * Plans other than the new-user plan are always investable here; new-user plans rely on
     * newUserBuyable, which starts false.
     */
    private boolean canInvest() {
        if (product.planType.equals(PLAN_TYPE_NEW_USER)) {
            return newUserBuyable;
        }
        return true;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // The detail is re-requested on every resume, including returns from PayActivity or
        // LoginActivity, so each return to this screen issues a fresh request.
        requestProductDetail();

        // The can-buy check runs only for logged-in users on the new-user plan; a user who logs in
        // through LoginActivity gets it on the resume that follows.
        if (product.planType.equals(PLAN_TYPE_NEW_USER) && UserModelManager.getInstance().isLogin()) {
            requestCanBuy();
        }
    }

    final void requestProductDetail() {
        // Cancelling everything under tag first keeps only the newest detail request pending.
        RequestManager.getInstance().cancelAll(tag);
        ApiRequest request = new ApiRequest(
                1,
                urlBuilder.getApiUrl(""),
                urlBuilder.getProductDetailParams(product.id),
                new ProductDetailSuccessListener2(this),
                new ProductDetailErrorListener2(this));
        RequestManager.getInstance().add(request).a(tag);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        int viewId = v.getId();
        if (viewId == planText.getId()) {
            Intent social_intent = new Intent(this, WebActivity.class);
            // The plan link picks the YDC or the other detail page by plan type and appends the
            // product id as the id query parameter; the question link below uses the same split
            // with no id.
            social_intent.putExtra("ExtraUrl", urlBuilder.getWebUrl((product.planType.equals(PLAN_TYPE_YDC) ? "/plan/detail.html" : "/xsb/detail.html") + "?id=" + product.id));
            startActivity(social_intent);
        } else if (viewId == questionText.getId()) {
            Intent social_intent = new Intent(this, WebActivity.class);
            social_intent.putExtra("ExtraUrl", urlBuilder.getWebUrl(product.planType.equals(PLAN_TYPE_YDC) ? "/plan/question.html" : "/xsb/question.html"));
            startActivity(social_intent);
        } else if (viewId == payButton.getId()) {
            // Pay has three outcomes. A logged-out user goes to login. An investable product is
            // stored under "mModel" and PayActivity opens. A new-user plan not yet cleared
            // triggers another can-buy request.
            if (!UserModelManager.getInstance().isLogin()) {
                startActivity(new Intent(this, LoginActivity.class));
            } else if (canInvest()) {
                Intent intent = new Intent(this, PayActivity.class);
                AppDataStore.getInstance().put("mModel", product);
                startActivity(intent);
            } else {
                requestCanBuy();
            }
        } else if (viewId == calculatorView.getId()) {
            int dayTerm = product.term;
            // The calculator works in days and treats a month as 30 days. For example, a 3-month
            // term becomes 90 days. A missing period keeps the term as days.
            if ("month".equals(product.period)) {
                dayTerm = product.term * 30;
            }

            CalculatorDailogFragment df = CalculatorDailogFragment.newInstance((long) product.minInvestAmount, dayTerm, product.rate);
            df.a(i(), tag);
        } else if (viewId == R.id.act_product_details_invest_record) {
            //投资记录
            Intent it = new Intent(this, InvestmentHistoryActivity.class);
            it.putExtra("planId", product.id);
            startActivity(it);
        }
    }

    private void requestCanBuy() {
        // Cancels only earlier can-buy requests, then shows a wait dialog that outside taps cannot
        // close; the answer goes to CanBuySuccessListener.
        RequestManager.getInstance().cancelAll(CAN_BUY_TAG);

        progressDialog = new ProgressDailogFragment().setOutsideCancelable(false).setMessage(getString(R.string.common_pls_wait));
        progressDialog.a(i(), tag);
        GenericJsonRequest<CanBuyNewInvestJsonBodyModel> request = new GenericJsonRequest<>(CanBuyNewInvestJsonBodyModel.class, 1,
                urlBuilder.getApiUrl(""), urlBuilder.getCanBuyNewInvestParams(), new CanBuySuccessListener(this));
        RequestManager.getInstance().add(request).a(CAN_BUY_TAG);
    }

    @Override
    public void initTitleBar() {
        setTitleBarBackground(R.color.orange_7);
        setStatusBarColor(R.color.orange_7);
        setTitleTextColor(Color.WHITE);
        setTitleText(product.name);
        getLeftTitleView().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_arrow_left_white, 0, 0, 0);
        setRightButton(R.mipmap.ic_menu_share_white, new ShareClickListener(this));
    }

    ProgressDailogFragment progressDialog;

    SharePopupWindow sharePopup;

    /**
     * Builds a share helper for the product and shows the share popup, loading the share list
     * first when the store holds no "shareListModel".
     */
    final void showShare() {
        ShareHelper shareHelper;
        ShareCallback shareCallback = new ShareCallback(this);
        // New-user plans are shared by plan type alone; other plans are shared by product type
        // plus the id as a string.
        if (product.planType.equals(PLAN_TYPE_NEW_USER)) {
            shareHelper = new ShareHelper(this, shareService, shareCallback, product.planType);
        } else {
            shareHelper = new ShareHelper(this, shareService, shareCallback, product.type, product.id + "");
        }
        sharePopup = new SharePopupWindow(this, shareHelper);

        // A cached share list lets the popup open at once, centred over ll_product_details.
        // Otherwise a wait dialog appears and loadShareList starts, and in that case this method
        // does not show the popup itself.
        if (AppDataStore.getInstance().get("shareListModel") != null) {
            sharePopup.showAtLocation(findViewById(R.id.ll_product_details), Gravity.CENTER, 0, 0);
        } else {
            progressDialog = new ProgressDailogFragment().setOutsideCancelable(false).setMessage(getString(R.string.common_pls_wait));
            progressDialog.b(false);
            progressDialog.a(i(), tag);
            shareHelper.loadShareList();
        }
    }
}
