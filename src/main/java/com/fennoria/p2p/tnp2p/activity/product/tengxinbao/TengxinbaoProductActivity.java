/*
 * Shows one product's detail screen. initData reads the product id and name from the intent,
 * attaches a TengxinbaoProductPresenter to this view and starts a load, and pull-to-refresh
 * repeats that load. The presenter answers through the ProductDetailView methods:
 * showProductDetail binds the model and sets the payback link, coupon hint and pay button, and
 * showCmsResult fills a lazily inflated stub with intro entries and a purchase-limit banner. The
 * stored product is shared state. showCmsResult reads its fields, and the pay and payback actions
 * pass it on, so a product should arrive before CMS data. Clicks are dispatched by view id in
 * onViewClick, and three of its actions send a logged-out user to the login screen first.
 */
package com.fennoria.p2p.tnp2p.activity.product.tengxinbao;

import android.content.Intent;
import android.databinding.DataBindingUtil;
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
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.activity.InvestmentHistoryActivity;
import com.fennoria.p2p.tnp2p.activity.LoginActivity;
import com.fennoria.p2p.tnp2p.activity.MessageDetailActivity;
import com.fennoria.p2p.tnp2p.activity.pay.TXBPayActivity;
import com.fennoria.p2p.tnp2p.activity.product.base.ProductContract.ProductDetailView;
import com.fennoria.p2p.tnp2p.activity.product.base.ProductViewModels;
import com.fennoria.p2p.tnp2p.activity.product.transfer.PlanPaybackActivity;
import com.fennoria.p2p.tnp2p.binding.ActivityTengxinbaoDetailBinding;
import com.fennoria.p2p.tnp2p.model.AppNotifyModel;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.BaseProductModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSJsonModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.AnimationProgressBar;
import com.fennoria.p2p.tnp2p.view.SharePopup;

public class TengxinbaoProductActivity extends BaseSecondActivity implements ProductDetailView {
    private final String simpleName = getClass().getSimpleName();

    /**
     * Taken from the INTENT_PRODUCT_ID extra, with 0 when the extra is absent. The same id is used
     * for every presenter load, the share popup, the invest history, the detail page URL and the
     * payback screen.
     */
    long productId;
    private String productName;
    TengxinbaoProductPresenter presenter;
    private SharePopup loanPopup;

    private ActivityTengxinbaoDetailBinding binding;

    private SwipyRefreshLayout refreshLayout;
    private AnimationProgressBar progressBar;
    TextView finishedPercentView;

    /**
     * The stub is inflated once, on the first product that has a coupon description. djqHintView
     * stays null until then and is reused afterwards.
     */
    private ViewStub djqHintStub;
    private TextView djqHintView;
    /**
     * Stays null until the first CMS result inflates the stub. It is cached because a ViewStub can
     * only be inflated once.
     */
    private View cmsView;
    private TextView detailsView, paybackView;
    private View paybackLineView;
    private Button payButton;

    /**
     * Null until showProduct runs. The pay action checks for null, while showCmsResult and the
     * payback action use it directly.
     */
    private TengxinbaoModel product;
    private ProductViewModels.TengxinbaoViewModel detailHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and then set as the content view. The binding is kept so
        // showProduct can set the model and presenter on it later.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_tengxinbao_detail, null, false);
        setContentView(binding.getRoot());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        productId = getIntent().getLongExtra("INTENT_PRODUCT_ID", 0);
        productName = getIntent().getStringExtra("INTENT_PRODUCT_NAME");

        presenter = new TengxinbaoProductPresenter();
        // The view is attached before loadAutoTool so the presenter has somewhere to deliver its
        // results.
        presenter.attachView(this);
        presenter.loadAutoTool(productId);
    }

    @Override
    protected void initViews() {
        super.initViews();

        refreshLayout = (SwipyRefreshLayout) findView(R.id.scroll);
        paybackView = (TextView) findView(R.id.act_product_details_plan_payback);
        paybackLineView = findView(R.id.act_product_details_plan_payback_line);
        detailsView = (TextView) findView(R.id.act_product_details);
        finishedPercentView = (TextView) findView(R.id.act_product_details_finished_percent);
        progressBar = (AnimationProgressBar) findView(R.id.act_product_details_finished_progress);
        djqHintStub = (ViewStub) findView(R.id.act_product_details_djq_hint);
        payButton = (Button) findView(R.id.act_product_details_pay);

        // This activity is the click listener for these views. The ids they report are the ones
        // handled in onViewClick's switch.
        detailsView.setOnClickListener(this);
        findViewById(R.id.act_product_details_invest_record).setOnClickListener(this);
        findViewById(R.id.act_product_details_question).setOnClickListener(this);
        findViewById(R.id.act_product_details_pay).setOnClickListener(this);

    }

    @Override
    protected void initListeners() {
        super.initListeners();


        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (presenter != null) {
                    presenter.loadAutoTool(productId);
                }
            }
        });

        progressBar.setOnProgressBarListener(progressListener);
    }

    final void showLoanPopup() {
        // A new popup is built on every share tap. The id is passed as a string, so 42 becomes
        // "42".
        loanPopup = new SharePopup(this,"LOAN_REQUEST","" + productId);
        loanPopup.showAtLocation((View) findViewById(R.id.ll_product_details), Gravity.CENTER,
                0, 0);
    }

    /**
     * Mirrors the animated bar in the percent label. It is a field initializer, so it already
     * exists when initListeners registers it.
     */
    AnimationProgressBar.OnProgressListener progressListener =
            new AnimationProgressBar.OnProgressListener() {
                @Override
                public void onProgressChanged(int progress,
                                          int max) {
                    // The label is the formatted progress followed by "%", so a progress of 73 is
                    // shown as the formatted 73 plus the sign.
                    finishedPercentView.setText(AppFormatUtils.formatNumber(progress) + "%");
                }
            };

    @Override
    public void showJsonResult(BaseJsonModel dataJson) {
        // The cast requires the presenter to deliver a TengxinbaoJsonBodyModel. Any other subtype
        // throws ClassCastException.
        handleJsonLoaded((TengxinbaoJsonBodyModel) dataJson);
    }

    @Override
    public void showJsonError(BaseJsonModel dataJson) {
        handleJsonChecked((TengxinbaoJsonBodyModel) dataJson);
    }

    public void handleJsonChecked(TengxinbaoJsonBodyModel dataJson) {
    }

    public void handleJsonLoaded(TengxinbaoJsonBodyModel dataJson) {

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Only stops the spinner when a pull-to-refresh is active, so loads started from initData
        // leave the layout untouched.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void showProduct(TengxinbaoModel modelData) {
        this.product = modelData;

        binding.setModel(modelData);
        // A fresh view model is built for each product and bound as the layout's presenter.
        // Repeated refreshes therefore replace it rather than update it.
        detailHeader = new ProductViewModels.TengxinbaoViewModel(this, modelData);
        binding.setPresenter(detailHeader);

        // The literal is the receiver, so a null loanRequestStatus is treated as not successful.
        if ("SUCCESS".equals(this.product.loanRequestStatus)) {
            paybackView.setVisibility(View.VISIBLE);
            paybackLineView.setVisibility(View.VISIBLE);
            paybackView.setOnClickListener(this);
        } else {
            paybackView.setVisibility(View.GONE);
            paybackLineView.setVisibility(View.GONE);
        }

        // With an empty description the hint is neither inflated nor changed. A hint shown earlier
        // keeps its previous text.
        if (!TextUtils.isEmpty(this.product.availableCouponDesc)) {
            if (null == djqHintView) {
                View view = djqHintStub.inflate();
                djqHintView = (TextView) view.findViewById(R.id.viewstub_product_details_djq_hint);
            }
            djqHintView.setText(this.product.availableCouponDesc);
        }

        // Any positive remaining amount enables the pay button with the invest label. Zero or a
        // negative amount disables it and shows the sold-out label.
        if (this.product.remainAmount > 0) {
            payButton.setText("立即投资");
            payButton.setEnabled(true);
        } else {
            payButton.setText("售罄");
            payButton.setEnabled(false);
        }
    }

    @Override
    public BaseActivity getActivity2() {
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return super.isRefreshing();
    }

    @Override
    public void showProductDetail(BaseProductModel modelDetailData) {
        // The cast assumes the presenter always sends a TengxinbaoModel.
        showProduct((TengxinbaoModel) modelDetailData);
    }

    @Override
    public void showCmsResult(ProductDetailsCMSJsonModel dataJson) {
        // CMS
        if (null == cmsView) {
            // After inflation the stub is gone from the hierarchy, so later calls reuse cmsView
            // instead of looking the stub up again.
            cmsView = ((ViewStub) findView(R.id.act_product_details_cms)).inflate();
        }
        TextView startView = (TextView) cmsView.findViewById(R.id.viewstub_product_details_start);
        TextView endView = (TextView) cmsView.findViewById(R.id.viewstub_product_details_end);
        TextView endTwoView = (TextView) cmsView.findViewById(R.id.viewstub_product_details_end_two);
        LinearLayout introLayout = (LinearLayout) cmsView
                .findViewById(R.id.viewstub_product_details_intro);

        // When either product text is empty, the matching view keeps whatever text it already had.
        if (!TextUtils.isEmpty(product.transferDesc)) {
            startView.setText(product.transferDesc);
        }
        if (!TextUtils.isEmpty(product.usageOfLoan)) {
            endView.setText(product.usageOfLoan);
        }

        // A null list counts as zero entries. In that case the intro layout is not cleared, and
        // entries from an earlier result stay.
        final int imagesLength = dataJson.Images == null ? 0 : dataJson.Images.size();
        if (dataJson.Images != null && imagesLength > 0) {
            // Cleared before rebuilding so that a repeated CMS result does not add duplicate
            // entries.
            introLayout.removeAllViews();
            for (int i = 0; i < imagesLength; i++) {
                final ProductDetailsCMSModel itemModel = dataJson.Images.get(i);
                // Inflated without attaching and then added explicitly, so the row takes its
                // layout params from introLayout.
                View view = getLayoutInflater().inflate(R.layout.include_product_details_intro,
                        introLayout, false);
                ImageView imageView = (ImageView) view
                        .findViewById(R.id.include_product_details_intro_img);
                TextView textView = (TextView) view
                        .findViewById(R.id.include_product_details_intro_txt);

                ImageUtils.loadImage(this, dataJson.Images.get(i).Image, imageView);
                textView.setText(itemModel.Text);
                introLayout.addView(view);
                // Link takes priority over Title/Content. An entry with neither stays unclickable
                // and keeps the layout's default text colour, and only clickable entries turn
                // black.
                if (!TextUtils.isEmpty(itemModel.Link)) {
                    textView.setTextColor(Color.BLACK);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchemeUtils.INSTANCE.parseSchemeOrUrl(TengxinbaoProductActivity.this,
                                    itemModel.Link);
                        }
                    });
                } else if (!TextUtils.isEmpty(itemModel.Content)
                        && !TextUtils.isEmpty(itemModel.Title)) {
                    textView.setTextColor(Color.BLACK);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intentToWebViewActivity(itemModel.Title, itemModel.Content);
                        }
                    });
                }
            }
        }
        TextView bannerView = null;
        // The banner is shown only when a limit text exists. Its tag carries LinkUrl, which
        // onViewClick reads on tap.
        if (!TextUtils.isEmpty(dataJson.BuyLimitDesc)) {
            // 最大可购额度横栏提醒
            bannerView = (TextView) cmsView.findViewById(R.id.viewstub_product_details_intro_banner);
            bannerView.setText(dataJson.BuyLimitDesc);
            bannerView.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(dataJson.LinkUrl)) {
                bannerView.setTag(dataJson.LinkUrl);
                bannerView.setOnClickListener(this);
            }
        } else {
            // Hides the banner and removes its listener, so a banner from an earlier result can no
            // longer be clicked.
            bannerView = (TextView) cmsView.findViewById(R.id.viewstub_product_details_intro_banner);
            bannerView.setVisibility(View.GONE);
            bannerView.setOnClickListener(null);
        }
    }

    @Override
    public void showCmsBody(ProductDetailsCMSJsonBodyModel dataJson) {

    }

    @Override
    public void showQuestionHtml(QuestionHtmlModel questionHtml) {
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setStatusBarColorRes(R.color.orange_7);
        setTitleBarBackground(R.color.orange_7);
        setTitleTextColor(Color.WHITE);

        // productName comes from initData, so this only sets a title if the intent data was read
        // before the title bar was built.
        if (!TextUtils.isEmpty(this.productName)) {
            setTitleText(this.productName);
        }
        setLeftArrowImage(R.mipmap.ic_arrow_left_white);
        // The share icon opens the loan popup for the current productId.
        setRightImage(R.mipmap.ic_menu_share_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoanPopup();
            }
        });
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.viewstub_product_details_intro_banner:
                // The tag was set only when LinkUrl was non-empty, and the listener is attached
                // only in that case too.
                SchemeUtils.INSTANCE.parseSchemeOrUrl(this, (String) view.getTag());
                break;
            case R.id.act_product_details_invest_record:
                // Investment history needs a login. A logged-in user gets the product id as planId
                // and the fixed LOAN_REQUEST type.
                if (!UserModelManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent investHistoryIntent = new Intent(this, InvestmentHistoryActivity.class);
                    investHistoryIntent.putExtra("planId", productId);
                    investHistoryIntent.putExtra("INTENT_DATA", "LOAN_REQUEST");
                    startActivity(investHistoryIntent);
                }
                break;
            case R.id.act_product_details_question:
                SchemeUtils.INSTANCE.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/product/question.html"));
                break;
            case R.id.act_product_details_pay:
                if (!UserModelManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // Before the first showProduct, the product is null and a tap on pay does
                    // nothing.
                    if(null != product){
                        Intent payIntent = new Intent(this, TXBPayActivity.class);
                        payIntent.putExtra("INTENT_DATA", product);
                        startActivity(payIntent);
                    }
                }
                break;
            case R.id.act_product_details:

                if (!UserModelManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    String productDetailHtmlUrl = ApiRequestBuilder.getH5Url("/product/detail.html");
                    // The id is appended as a query, for example id 42 gives the H5 detail URL
                    // followed by "?id=42".
                    productDetailHtmlUrl = productDetailHtmlUrl + "?id=" + productId;
                    SchemeUtils.INSTANCE.parseSchemeOrUrl(this, productDetailHtmlUrl);
                }
                break;
            case R.id.act_product_details_plan_payback:
                // Reachable only after showProduct saw a SUCCESS status, because that is the only
                // place this view gets a listener.
                Intent planPaybackActivityIntent = new Intent(this, PlanPaybackActivity.class);
                planPaybackActivityIntent.putExtra("INTENT_PRODUCT_ID", productId);
                planPaybackActivityIntent.putExtra("INTENT_DATA", product);
                startActivity(planPaybackActivityIntent);
                break;
            default:
                break;
        }
    }


    /**
     * Shows an introduction entry's title and content on the message page.
     */
    private void intentToWebViewActivity(String title, String content) {
        // The title and content are wrapped in an AppNotifyModel, because MessageDetailActivity
        // reads its content from that extra.
        AppNotifyModel notify = new AppNotifyModel();
        notify.title = title;
        notify.content = content;
        Intent intent = new Intent(this, MessageDetailActivity.class);
        intent.putExtra(MessageDetailActivity.EXTRA_CONTENT, notify);
        startActivity(intent);
    }
}
