/*
 * Renders one investment product as a card and decides what its action button says and does. The
 * product arrives through newInstance, is written to saved state as Gson JSON and read back after
 * recreation, and every setup step and click handler then reads it. initViews looks up the views,
 * and initListeners fills them from the product, picks the button state (share, reserve,
 * countdown, sold out or custom text) and, for most plan types, starts two static requests. A
 * CountDownTimer rewrites the button label each second and re-enables the button when the sale
 * opens. Clicks lead to the detail screen, the pay screen, a share popup or a tab switch in
 * MainActivity.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.pay.YDCPayActivity;
import com.fennoria.p2p.tnp2p.activity.product.youdingcun.ProductDetailsActivity;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.PlanRateDetailModel;
import com.fennoria.p2p.tnp2p.model.ProductModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.YunYingJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.eventbus.SelectModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.GsonFactory;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.view.SharePopup;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ProductFragment extends BaseFragment {
    /**
     * Bundle key for the product JSON: onSaveInstanceState writes it, and onActivityCreated reads
     * it back only when the product field is null.
     */
    public static String saveDataKey = "SAVE_DATA";

    private RelativeLayout rootLayout;
    private TextView yieldsView;
    private TextView yieldsNameText;
    TextView yieldsDescText;
    Button actionButton;
    private TextView minInvestText;

    private TextView remainAmountText;

    private LinearLayout timeLayout1;
    private LinearLayout timeLayout2;
    LinearLayout productLayout;
    private TextView periodText;
    TextView time2Text;
    /**
     * 描述
     */
    TextView descText;
    /**
     * 倒计时器
     */
    private CountDownTimer countDownTimer;

    /**
     * Set by newInstance or restored from saved state; initListeners and onViewClick dereference
     * it without a null check, so it must be in place before either runs.
     */
    ProductModel product;
    private SharePopup sharePopup;

    /**
     * Compared against product.title to choose the yield line and the fixed remaining-amount text;
     * limitText is the button label used for shareable products.
     */
    private final String firstProductName = "腾信宝";
    private final String secondProductName = "融车宝";
    String limitText = "限购一次，分享给小伙伴";

    /**
     * The product is kept only in a field, not in the arguments bundle, so after the system
     * recreates the fragment it comes back solely through the JSON in saved state.
     */
    public static ProductFragment newInstance(ProductModel product) {
        ProductFragment fragment = new ProductFragment();
        fragment.product = product;
        return fragment;
    }

    public ProductFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_product, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The restore happens before super, so the product is already set for anything the base
        // class runs from there; a product already in the field is never overwritten.
        if (savedInstanceState != null && product == null) {
            product = GsonFactory.createGson().fromJson(savedInstanceState.getString(saveDataKey), ProductModel.class);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(saveDataKey, GsonFactory.createGson().toJson(product));
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews() {

        rootLayout = findViewById2(R.id.rl_product);
        yieldsView = findViewById2(R.id.tv_firstproduct_yields);
        yieldsNameText = findViewById2(R.id.tv_firstproduct_yields_name);
        yieldsDescText = findViewById2(R.id.tv_firstproduct_yields_desc);
        actionButton = findViewById2(R.id.bt_firstproduct);
        minInvestText = findViewById2(R.id.fra_product_minInvestmentAmount);
        remainAmountText = findViewById2(R.id.fra_product_remainAmount);
        timeLayout1 = findViewById2(R.id.ll_firstproduct_time1);
        timeLayout2 = findViewById2(R.id.ll_firstproduct_time2);
        productLayout = findViewById2(R.id.ll_product);
        periodText = findViewById2(R.id.fra_product_period);
        time2Text = findViewById2(R.id.tv_firstproduct_time2);
        descText = findViewById2(R.id.tv_product_desc);
    }

    @Override
    protected void initListeners() {
        minInvestText.setText(AppFormatUtils.formatNumber(product.minInvestAmount, "#,###,##0") + "元");
        // 新手标
        if (product.planType.equals("NEW_USER_INVEST")) {
            // New-user plans hide the first time row and show the second one instead; other plan
            // types keep the layout's defaults.
            timeLayout1.setVisibility(View.GONE);
            timeLayout2.setVisibility(View.VISIBLE);
        }
        periodText.setText("多重保障");

        // The listener is attached first so that the sold-out and countdown branch below can
        // detach it again.
        actionButton.setOnClickListener(this);

        // Branch order sets priority: a shareable product shows limitText even when sold out; a
        // sold-out product shows reserve, a countdown or sold out; only a product with stock left
        // may use the decoration's button text, and an empty decoration text keeps the layout
        // label.
        if (product.isShare) {
            actionButton.setText(limitText);
        } else if (product.remainAmount <= 0) {
            if (product.canReserve) {
                actionButton.setText("立即预约");
            } else {
                //已满标状态
                if (product.nextTime > 0) {
                    // nextTime is treated as an absolute time; startCountDown subtracts the server
                    // time from it to get the remaining duration.
                    startCountDown(product.nextTime);
                } else {
                    actionButton.setText("售罄");
                }
                // Sold-out and countdown states dim the button and remove its click handler;
                // onFinish restores full alpha and reattaches the listener.
                actionButton.getBackground().setAlpha(50);
                actionButton.setOnClickListener(null);

            }
        }
        else if (product.productDecorationVo != null) {
            if (StringUtils.isNotEmpty(product.productDecorationVo.investButtonText))
                actionButton.setText(product.productDecorationVo.investButtonText);
        }
        rootLayout.setOnClickListener(this);
        if (product.productDecorationVo != null && StringUtils.isNotEmpty(product.productDecorationVo.activityDesc)) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(product.productDecorationVo.activityDesc);
            // Caps the description so it fits the card: with a root height of 600 px and a line
            // height of 40 px it allows 600 / 40 - 4 = 11 lines. The listener is never removed, so
            // the cap is recomputed on every layout pass.
            productLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    descText.setMaxLines(rootLayout.getHeight() / descText.getLineHeight() - 4);
                }
            });
        }

        // Tiered plans, and any product titled firstProductName, show the rate of the last entry
        // in planRateDetailVos; for rates 0.11 then 0.13, about 13 is formatted. The yield-name
        // label appears only on this path, and nothing changes when the list is null.
        if (product.planType.equals("TIERED")
                || product.title.equals(firstProductName)) {
            if (product.planRateDetailVos != null) {
                List<PlanRateDetailModel> temp_detail = product.planRateDetailVos;

                String yieldsText2 = AppFormatUtils.formatNumber((temp_detail.get(temp_detail.size() - 1).rate) * 100) + "%";
                yieldsNameText.setVisibility(View.VISIBLE);
                yieldsView.setText(yieldsText2);
                // Only a product matched by title can reach this with an empty plan type, since a
                // TIERED plan type is not empty.
                if (product.planType.equals("")) {
                    yieldsDescText.setText("11％起，逐月递增");
                }
            }
        } else {
            // For flat-rate products the yearly rate fraction is scaled to percent, so 0.085
            // becomes about 8.5 before formatting, and the standard yearly-yield caption is shown.
            String yieldsText2 = AppFormatUtils.formatNumber(product.rate * 100) + "%";
            yieldsView.setText(yieldsText2);
            yieldsDescText.setText(getString(R.string.common_expectyields_year));
        }


        // An empty plan type marks the two fixed showcase products: their temp1 row is hidden and
        // a fixed text replaces the remaining amount, while other titles keep the layout text. Any
        // other plan type shows the real remaining amount and starts the two static requests.
        if (!product.planType.equals("")) {
            remainAmountText.setText(AppFormatUtils.formatNumber(product.remainAmount, "#,###,##0") + "元");
            loadQuestionHtml();
            //读取运营配置
            loadOperateConfig();
        } else {
            findViewById2(R.id.fra_product_temp1).setVisibility(View.GONE);
            if (product.title.equals(firstProductName)) {
                remainAmountText.setText("60天可转");
            } else if (product.title.equals(secondProductName)) {
                remainAmountText.setText("按月付息到期付本");
            }
        }
    }

    /**
     * Fetches the question JSON through HttpUtils.sendStaticRequest under the fragment's tag, with
     * no request parameters.
     */
    private void loadQuestionHtml() {
        HttpUtils.sendStaticRequest(tag, QuestionHtmlModel.class, getApiClient().getTextJsonUrl(), null, new ObjectCallback<QuestionHtmlModel>() {
            @Override
            public void onSuccess(QuestionHtmlModel data) {
            }

            @Override
            public void onError(QuestionHtmlModel data) {
            }
        });
    }


    /**
     * Fetches operateConfig.json from the backstreet base URL in the same way, also with no
     * parameters.
     */
    private void loadOperateConfig() {
        HttpUtils.sendStaticRequest(tag, YunYingJsonBodyModel.class, ApiRequestBuilder.getBackstreetUrl("/operateConfig.json"), null,
                new ObjectCallback<YunYingJsonBodyModel>() {
                    @Override
                    public void onSuccess(YunYingJsonBodyModel data) {
                    }

                    @Override
                    public void onError(YunYingJsonBodyModel data) {
                    }
                });
    }

    public void startCountDown(long remain_ms) {

        // Cancelling any earlier timer keeps two timers from writing to the same button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The duration is the target time minus the server time from ConfigModelManager, and the
        // timer ticks once per second.
        countDownTimer = (CountDownTimer) new CountDownTimer(remain_ms - ConfigModelManager.getInstance().getServerTime(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 60 * 1000 * 60 * 24 equals 86,400,000 ms, which is one day, so exactly one day
                // left falls through to the hour branch and shows 24:00. For 90,061,000 ms left
                // the label is 1天后开售, because whole days are truncated.
                if (millisUntilFinished > 60 * 1000 * 60 * 24) { // 大于1天
                    long day = millisUntilFinished / (1000 * 60 * 60 * 24);
                    actionButton.setText(day + "天后开售");
                } else if (millisUntilFinished >= 1000 * 60 * 60) { // 大于1小时
                    // Minutes are the remainder within the hour: 7,500,000 ms gives hour 2 and 125
                    // - 120 = 5 minutes, shown as 2:05.
                    long hour = millisUntilFinished / (1000 * 60 * 60);
                    long minutes = millisUntilFinished / (1000 * 60) - hour * 60;
                    actionButton.setText(String.format("%d:%02d后开售", hour, minutes));
                } else if (millisUntilFinished >= 1000 * 60) { // 大于1分钟
                    // The same remainder step one unit down: 125,000 ms gives 2 minutes and 125 -
                    // 120 = 5 seconds, shown as 02:05.
                    long minutes = (millisUntilFinished / (1000 * 60));
                    long seconds = (millisUntilFinished / 1000) - minutes * 60;
                    actionButton.setText(String.format("%02d:%02d后开售", minutes, seconds));
                } else {
                    actionButton.setText((millisUntilFinished / 1000) + "秒后开售");
                }
            }

            @Override
            public void onFinish() {
                // Undoes the dimming and listener removal done in initListeners, so the button can
                // be tapped once the sale opens.
                actionButton.getBackground().setAlpha(255);
                actionButton.setText("马上抢");
                actionButton.setOnClickListener(ProductFragment.this);
            }
        }.start();
    }

    /**
     * 分享
     */
    private void showSharePopup() {
        // The popup is built for the product's plan type and centred over the product layout; the
        // cast requires the host activity to be a BaseActivity.
        sharePopup = new SharePopup((BaseActivity) getActivity(), product.planType);
        sharePopup.showAtLocation((View) findViewById2(R.id.ll_product), Gravity.CENTER, 0, 0);

    }

    /**
     * 点击事件
     */
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int id = v.getId();

        // Tapping the card with an empty plan type posts SelectModel(1) and switches MainActivity
        // to tab 1, which needs MainActivity as the host; any other product opens the detail
        // screen with the product as INTENT_DATA.
        if (id == rootLayout.getId()) {
            if (product.planType.equals("")) {
                EventBus.getDefault().post(new SelectModel(1));
                ((MainActivity) getActivity()).selectTab(1);
                return;
            }

            Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
            intent.putExtra("INTENT_DATA", product);
            startActivity(intent);
        } else if (id == actionButton.getId()) {
            if (product.planType.equals("")) {
                EventBus.getDefault().post(new SelectModel(1));
                ((MainActivity) getActivity()).selectTab(1);
                return;
            }

            // Logged-out users are sent to the detail screen instead of paying; logged-in users
            // get the share popup for shareable products and the pay screen otherwise.
            if (!UserModelManager.getInstance().isLogin()) {
                Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                intent.putExtra("INTENT_DATA", product);
                startActivity(intent);
            } else {
                if (product.isShare) {
                    showSharePopup();
                    return;
                }
                Intent intent = new Intent(getActivity(), YDCPayActivity.class);
                //这个是预约功能
                if (actionButton.getText().toString().equals("立即预约")) {
                    // The reserve flag is inferred from the label, which initListeners sets to
                    // 立即预约 only for sold-out products that can be reserved.
                    intent.putExtra("reserve", true);
                }
                intent.putExtra("INTENT_DATA", product);
                startActivity(intent);
            }
        }
    }

    protected void initData() {

    }
}
