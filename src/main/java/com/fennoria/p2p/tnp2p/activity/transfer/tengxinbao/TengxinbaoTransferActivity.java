/*
 * Shows one transfer product. The presenter loads its details using the id from the launching
 * intent. The view callbacks then write the term, price, hint text, invest button state and a live
 * countdown into the views found in initViews. Pull-to-refresh reloads through the same presenter
 * call, so showTransferDetails and showCmsModel can run many times and reuse what they inflated or
 * started earlier. Taps on the record, detail and invest rows first send users who are not logged
 * in to LoginActivity. The countdown timer is cancelled in releaseResources.
 */
package com.fennoria.p2p.tnp2p.activity.transfer.tengxinbao;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.fennoria.p2p.tnp2p.activity.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.activity.LoginActivity;
import com.fennoria.p2p.tnp2p.activity.pay.TransferPayActivity;
import com.fennoria.p2p.tnp2p.activity.product.mvp.view.ProductDetailView;
import com.fennoria.p2p.tnp2p.activity.transfer.PlanPaybackActivity;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.BaseProductModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSJsonModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.transfer.TengxinbaoTransferJsonbodyModel;
import com.fennoria.p2p.tnp2p.model.transfer.TransferDetailsModel;
import com.fennoria.p2p.tnp2p.util.MoneyFormatter;
import com.fennoria.p2p.tnp2p.util.StringUtils;
import com.fennoria.p2p.tnp2p.util.images.ImageLoader;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.InvestPopupWindow;

/**
 * Serves as the ProductDetailView for TengxinbaoTransferPresenter and receives its results through
 * the overridden callbacks below.
 */
public class TengxinbaoTransferActivity extends BaseSecondActivity implements ProductDetailView {

    /**
     * The presenter side delivers base model types, and each callback casts them to the transfer
     * types. A model of any other type fails here with a ClassCastException.
     */
    @Override
    public void onJsonModel(BaseJsonModel jsonModel) {
        onTransferJsonBodyUpdate((TengxinbaoTransferJsonbodyModel) jsonModel);
    }

    @Override
    public void onProductDetails(BaseProductModel jsonBodyModel) {
        showTransferDetails((TransferDetailsModel) jsonBodyModel);
    }

    @Override
    public void onJsonModelUpdate(BaseJsonModel jsonModel) {
        onTransferJsonBody((TengxinbaoTransferJsonbodyModel) jsonModel);
    }

    private final String tag = getClass().getSimpleName();

    // 数据对象
    TengxinbaoTransferPresenter presenter;
    TransferDetailsModel transferDetails;

    /**
     * Read from INTENT_PRODUCT_ID in init and defaults to 0 when the extra is absent. The same id
     * goes to the presenter, the payback screen, the detail page and the popup.
     */
    long productId;
    private String productName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tengxinbao_transfer);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        productId = getIntent().getLongExtra("INTENT_PRODUCT_ID", 0);
        productName = getIntent().getStringExtra("INTENT_PRODUCT_NAME");
        presenter = new TengxinbaoTransferPresenter(this);
        // The first load starts here. Refreshes repeat the same call from the swipe listener.
        presenter.loadProductDetails(productId);
    }

    @Override
    protected void initViews() {
        super.initViews();
        scrollLayout = findView(R.id.scroll);
        period = findView(R.id.act_product_transfer_period);
        shouYiLv = findView(R.id.act_product_details_shouYiLv);
        term = findView(R.id.act_product_details_term);
        remainAmount = findView(R.id.act_product_details_remainAmount);
        remainAmountType = findView(R.id.act_product_details_remainAmount_type);
        countdown = findView(R.id.act_product_enterprise_details_countdown);
        details = findView(R.id.act_product_details);
        djqHintStub = findView(R.id.act_product_details_djq_hint);
        payButton = findView(R.id.act_product_details_pay);

        // All four rows route to this activity's onViewClick, which dispatches on the view id.
        details.setOnClickListener(this); // 产品详情
        findViewById(R.id.act_product_details_invest_record).setOnClickListener(this);
        findViewById(R.id.act_product_details_question).setOnClickListener(this);
        findViewById(R.id.act_product_details_pay).setOnClickListener(this); // 点击投资

    }

    @Override
    protected void initListeners() {
        super.initListeners();

        scrollLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The direction of the swipe is ignored, and every pull reloads the same product.
                // The spinner is cleared later in hideLoading.
                presenter.loadProductDetails(productId);
            }
        });
    }

    private InvestPopupWindow investPopupWindow;

    /**
     * Builds a new popup on every call, tagged TRANSFER_REQUEST with the product id as text, and
     * centers it over the details layout.
     */
    final void showPopupWindow() {
        investPopupWindow = new InvestPopupWindow(this, "TRANSFER_REQUEST",
                "" + productId);
        investPopupWindow.showAtLocation(findViewById(R.id.ll_product_details),
                Gravity.CENTER, 0, 0);
    }

    @Override
    public void applyStatusBarTint() {
        setStatusBarColorRes(R.color.orange_7);
        setTitleBarBackgroundRes(R.color.orange_7);
        setTitleTextColor(Color.WHITE);
        // The title stays as it is when no product name came with the intent. Otherwise the name
        // is placed into the common_transfer_suffix pattern.
        if (!TextUtils.isEmpty(productName))
            setTitleText(String.format(getString(R.string.common_transfer_suffix), productName));
        getLeftTextView().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_arrow_left_white, 0, 0, 0);
        setRightImage(R.mipmap.ic_menu_share_white, new TransferShareClickListener(this));
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.act_product_details_invest_record:
                // Viewing the payback plan requires login, and the product id is passed along.
                if (!UserModelManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, PlanPaybackActivity.class);
                    intent.putExtra("INTENT_PRODUCT_ID", productId);
                    startActivity(intent);
                }
                break;
            case R.id.act_product_details_question:
                SchemeUtils.parseSchemeOrUrl(this, getEncryptor().buildUrl("/transferProduct/question.html"));
                break;
            case R.id.act_product_details_pay:
                // Before the details arrive, transferDetails is null, so a logged-in tap does
                // nothing. After that, the whole model is passed to TransferPayActivity.
                if (!UserModelManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (transferDetails != null) {
                    Intent intent = new Intent(this, TransferPayActivity.class);
                    intent.putExtra("INTENT_DATA", transferDetails);
                    startActivity(intent);
                }
                break;
            case R.id.act_product_details:
                if (!UserModelManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // Appends the id as a query parameter to the address built by the encryptor.
                    SchemeUtils.parseSchemeOrUrl(this, getEncryptor().buildUrl("/transferProduct/detail.html") + "?id=" + productId);
                }
                break;
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Cancelling stops onTick from writing into countdown after the screen is released.
        // Nulling the field lets a later startCountDown begin fresh.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Ends the swipe spinner only if one is running. showLoading does nothing, so the pull
        // gesture is the only visible loading state.
        if (scrollLayout.isRefreshing()) {
            scrollLayout.setRefreshing(false);
        }
    }

    TextView shouYiLv;
    TextView countdown;

    private TextView period; // 投资回报周期
    private TextView term;
    private TextView remainAmount;
    private TextView remainAmountType;
    private TextView details;

    Button payButton;
    private CountDownTimer countDownTimer;
    private View cmsView;
    private ViewStub djqHintStub;
    private TextView djqHintView;

    private SwipyRefreshLayout scrollLayout;

    public void onTransferJsonBody(TengxinbaoTransferJsonbodyModel model) {
    }

    public void onTransferJsonBodyUpdate(TengxinbaoTransferJsonbodyModel model) {
    }

    /**
     * Stores the model so the invest button can pass it on, then fills each view. It runs again on
     * every refresh and keeps any hint view it inflated before.
     */
    public void showTransferDetails(TransferDetailsModel transferDetails) {
        this.transferDetails = transferDetails;

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
            }
        });
        animator.start();

        period.setText(getString(R.string.common_period_last));

        String unit;
        // The unit follows the period: "month" picks the month pattern, and any other value picks
        // the day pattern.
        if (transferDetails.period.equals("month")) {
            unit = String.format(getString(R.string.common_term_month), transferDetails.term);
        } else {
            unit = String.format(getString(R.string.common_term_day), transferDetails.term);
        }
        // The span starts after the digits of term, which presumes the pattern puts the number
        // first. For term 12, start_0 is 2, so everything from index 2 to the end is drawn at 0.66
        // size while the number stays full size.
        int start_0 = ("" + transferDetails.term).length();
        int end_0 = unit.length();
        term.setText(StringUtils.relativeSizeSpan(unit, start_0, end_0, 0.66f));


        remainAmountType.setText(getString(R.string.common_project_value));
        String price = String.format(getString(R.string.common_price_with_unit), MoneyFormatter.format(transferDetails.transferPrice));

        // Shrinks the decimal part and the unit. For text like "1,200.50元", '.' is at index 5, so
        // ".50元" is drawn at 0.66 size. A price without a point falls back to shrinking from the 元
        // sign.
        int start_1 = price.indexOf(".");
        if (start_1 < 0)
            start_1 = price.indexOf("元");
        int end_1 = price.length();
        remainAmount.setText(StringUtils.relativeSizeSpan(price, start_1, end_1, 0.66f));

        if (!TextUtils.isEmpty(transferDetails.managementFundHintInfo)) {
            // The stub is inflated only the first time a hint exists, because a ViewStub cannot be
            // inflated twice. A later empty hint leaves the old text in place.
            if (djqHintView == null) {
                View view = djqHintStub.inflate();
                djqHintView = (TextView) view.findViewById(R.id.viewstub_product_details_djq_hint);
            }
            djqHintView.setText(transferDetails.managementFundHintInfo);
        }

        // 已转让
        if (transferDetails.status.equals("TRANSFERRED")) {
            // A transferred product shows the server's status text on a disabled button and hides
            // the countdown.
            payButton.setText(transferDetails.statusCn);
            payButton.setEnabled(false);
            countdown.setVisibility(View.GONE);
        } else {
            payButton.setText("立即投资");
            payButton.setEnabled(true);
            // The countdown appears only for a positive expiredDate, and startCountDown measures
            // it against server time.
            if (transferDetails.expiredDate > 0) {
                countdown.setVisibility(View.VISIBLE);
                startCountDown(transferDetails.expiredDate);
            } else {
                countdown.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showCmsModel(ProductDetailsCMSJsonModel jsonModel) {
        // The CMS stub is inflated once and kept in cmsView, so later calls fill the same views
        // again.
        if (cmsView == null) {
            cmsView = ((ViewStub) findView(R.id.act_product_details_cms)).inflate();
        }

        View root = cmsView.findViewById(R.id.viewstub_product_details_root);
        TextView start = (TextView) cmsView.findViewById(R.id.viewstub_product_details_start);
        TextView end = (TextView) cmsView.findViewById(R.id.viewstub_product_details_end);
        TextView endTwo = (TextView) cmsView.findViewById(R.id.viewstub_product_details_end_two);
        LinearLayout intro = (LinearLayout) cmsView.findViewById(R.id.viewstub_product_details_intro);
        // The start/end block hides only when both texts are empty. A text that is empty in this
        // model keeps whatever it showed before.
        if (TextUtils.isEmpty(jsonModel.Start) && TextUtils.isEmpty(jsonModel.End)) {
            root.setVisibility(View.GONE);
        } else {
            root.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(jsonModel.Start)) {
            start.setText(jsonModel.Start);
        }
        if (!TextUtils.isEmpty(jsonModel.End)) {
            end.setText(jsonModel.End);
        }
        int introCount = jsonModel.Images == null ? 0 : jsonModel.Images.size();
        if (jsonModel.Images != null && introCount > 0) {
            // Rows are rebuilt from scratch so repeated calls do not pile up. A null or empty
            // image list leaves the previous rows untouched.
            intro.removeAllViews();
            for (int i = 0; i < introCount; i++) {
                final ProductDetailsCMSModel cmsModel = jsonModel.Images.get(i);
                View view = getLayoutInflater().inflate(R.layout.include_product_details_intro, intro, false);
                ImageView img = (ImageView) view.findViewById(R.id.include_product_details_intro_img);
                TextView txt = (TextView) view.findViewById(R.id.include_product_details_intro_txt);

                ImageLoader.load(this, cmsModel.Image, img);
                txt.setText(cmsModel.Text);
                intro.addView(view);

                // A Link takes precedence: such rows open it through SchemeUtils. Rows with both
                // Content and Title open through ProductIntroClickListener instead. Black text
                // marks either kind as tappable, and all other rows get no listener.
                if (!TextUtils.isEmpty(cmsModel.Link)) {
                    txt.setTextColor(Color.BLACK);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SchemeUtils.parseSchemeOrUrl(getBaseActivity(), cmsModel.Link);
                        }
                    });
                } else if (!TextUtils.isEmpty(cmsModel.Content) && !TextUtils.isEmpty(cmsModel.Title)) {
                    txt.setTextColor(Color.BLACK);
                    view.setOnClickListener(new ProductIntroClickListener(this, cmsModel));
                }
            }
        }

        // The banner view is always hidden here, and its click listener is cleared.
        TextView outImage = (TextView) cmsView.findViewById(R.id.viewstub_product_details_intro_banner);
        outImage.setVisibility(View.GONE);
        outImage.setOnClickListener(null);
    }

    @Override
    public void showCmsBodyModel(ProductDetailsCMSJsonBodyModel jsonBodyModel) {

    }

    @Override
    public void showQuestionHtml(QuestionHtmlModel qaModel) {

    }

    /**
     * 倒计时，按服务器时间计算剩余时间
     */
    public void startCountDown(final long expiredDate) {
        // Cancelling the previous timer keeps a refresh from leaving two timers writing into the
        // same view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The duration is the expiry time minus the server time from ConfigModelManager rather
        // than the device clock, with one tick per second.
        countDownTimer = new CountDownTimer(expiredDate - ConfigModelManager.getInstance().getServerTime(),
                1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                StringBuilder builder = new StringBuilder();
                // Splits the remaining time into units. For example, 90061000 ms gives 90061 s,
                // which is 1 day (86400 s), then 1 hour from the 3661 s left, 1 minute from 61 s,
                // and 1 second.
                long second = millisUntilFinished / 1000;
                long day = second / (60 * 60 * 24);
                long hours = (second % (60 * 60 * 24)) / (60 * 60);
                long minute = (second % (60 * 60)) / 60;
                long mesc = second % 60;
                builder.append(getString(R.string.common_countdown, day, hours, minute, mesc));
                countdown.setText(builder.toString());
            }

            @Override
            public void onFinish() {
                // When time runs out, the label switches to the common_end text.
                countdown.setText(getString(R.string.common_end));
            }
        }.start();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }
}
