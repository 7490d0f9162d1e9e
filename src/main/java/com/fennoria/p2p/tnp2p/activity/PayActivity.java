/*
 * Runs the payment screen for investing in one product: it takes the product from AppDataStore,
 * builds a ProductPayModel, requests the balance and coupons, and keeps the invest amount, applied
 * coupon total and available balance in fields. Coupon choices travel through AppDataStore entries
 * to and from the coupon chooser and are read back in onPostResume, which relabels the pay button
 * with any shortfall. Pressing pay requires the agreement box, may offer coupons first, then
 * attemptPay validates the amount and either asks for a password, opens real-name validation, or
 * starts a recharge for the shortfall.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.CheckBox;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.CouponModel;
import com.fennoria.p2p.tnp2p.model.ProductModel;
import com.fennoria.p2p.tnp2p.model.ProductPayModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.ApiClient;
import com.fennoria.p2p.tnp2p.util.AppDataStore;
import com.fennoria.p2p.tnp2p.util.AppUtils;
import com.fennoria.p2p.tnp2p.util.DataHolder;
import com.fennoria.p2p.tnp2p.util.RequestManager;
import com.fennoria.p2p.tnp2p.util.network.ApiRequest;
import com.fennoria.p2p.tnp2p.view.ProgressDailogFragment;
import com.fennoria.p2p.tnp2p.view.PromptView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseSecondActivity {
    /**
     * 存在时先加载产品详情
     */
    public static final String EXTRA_PAY_ACTIVITY = "PAYACTIVITY";
    boolean couponPending = true;
    PromptView promptView;
    LinearLayout chooseCouponLayout;
    private CheckBox agreeCheckBox;
    private TextView agreementView;
    private ApiClient apiClient;
    /**
     * Request codes that tell recharge results from coupon-chooser results in onActivityResult.
     */
    private final int REQUEST_RECHARGE = 1;
    private final int REQUEST_COUPON = 2;
    /**
     * Separate tags let the detail and coupon requests be cancelled independently of each other
     * and of the balance and invest requests, which use requestTag.
     */
    private String detailTag = "TAG_DETAIL";
    private String couponTag = "TAG_COUPON";
    TextView expectYieldView;
    private TextView surplusMoneyView;
    private TextView surplusView;
    TextView availableMoneyView;
    TextView couponNumView;
    Button payButton;
    EditText totalMoneyInput;
    private TextView minusView;
    TextView plusView;
    LinearLayout couponMessageLayout;
    private TextView couponMessageView;
    TextView messageView;
    DataHolder dataHolder;
    /**
     * 数据
     */
    ProductModel product;
    ProductPayModel payModel;
    /**
     * Available coupons; the selected flag and amountUse on each entry record what is applied, and
     * the list is handed to the coupon chooser through AppDataStore.
     */
    List<CouponModel> coupons;
    /**
     * Sum of amountUse over applied coupons, subtracted from amount wherever it is compared with
     * the balance.
     */
    double couponAmount;
    double availableBalance;
    int couponTotalCount;
    /**
     * Fraction of the invest amount coupons may cover, read from the app config; autoSelectCoupons
     * caps the coupon total at amount times this.
     */
    double couponMaxRate;
    /**
     * Invest amount in whole units; it starts at the product minimum and is what gets validated
     * and submitted.
     */
    long amount;
    /**
     * 预期收益
     */
    private double expectYields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Coupon entries in AppDataStore are read back on every resume, so values left there by
        // the coupon screen replace the local ones, while absent entries leave the fields
        // untouched.
        if (AppDataStore.getInstance().get("coupon_num") != null) {
            couponAmount = (double) AppDataStore.getInstance().get("coupon_num");
            showCouponAmount();
        }
        if (AppDataStore.getInstance().get("coupon_select_list") != null) {
            coupons = (List<CouponModel>) AppDataStore.getInstance().get("coupon_select_list");
        }
        if (AppDataStore.getInstance().get("coupon_totalCount") != null) {
            couponTotalCount = (int) AppDataStore.getInstance().get("coupon_totalCount");
        }
        // Shortfall label: with amount 10000, couponAmount 100 and availableBalance 9000, 9000 is
        // below 9900, so the button asks for a 900 recharge.
        if (availableBalance < (amount - couponAmount)) {
            payButton.setText("余额不足，需充值" + AppUtils.formatMoney(amount - couponAmount - availableBalance) + "元");
        } else {
            payButton.setText("立即支付");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing these stops a later pay screen from resuming with this screen's coupon
        // selection.
        AppDataStore.getInstance().remove("coupon_num");
        AppDataStore.getInstance().remove("coupon_select_list");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful recharge the balance is fetched again so the shortfall check uses the
        // new figure.
        if (requestCode == REQUEST_RECHARGE && resultCode == Activity.RESULT_OK) {
            refreshBalance();
        } else if (requestCode == REQUEST_COUPON && resultCode == Activity.RESULT_OK) {
            couponPending = false;
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        coupons = new ArrayList<>();
        apiClient = ApiClient.getInstance(getApplicationContext());
        // Every later step dereferences product, so this entry must be present when the screen
        // opens.
        product = (ProductModel) AppDataStore.getInstance().remove("mModel");
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        super.initViews();
        promptView = (PromptView) findView(R.id.prompt);
        expectYieldView = (TextView) findViewById(R.id.tv_pay_expectyields);
        surplusMoneyView = (TextView) findViewById(R.id.tv_pay_surplusmoney);
        surplusView = (TextView) findViewById(R.id.tv_pay_surplus);
        availableMoneyView = (TextView) findViewById(R.id.tv_pay_availablemoney);
        couponNumView = (TextView) findViewById(R.id.tv_pay_coupon_num);
        chooseCouponLayout = (LinearLayout) findViewById(R.id.ll_pay_choosecoupon);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_pay);
        agreementView = (TextView) findViewById(R.id.tv_pay_xieyi);
        payButton = (Button) findViewById(R.id.bt_pay_pay);
        totalMoneyInput = (EditText) findViewById(R.id.act_product_details_total_money);
        minusView = (TextView) findViewById(R.id.act_product_details_minus);
        plusView = (TextView) findViewById(R.id.act_product_details_plus);
        couponMessageLayout = (LinearLayout) findViewById(R.id.ll_pay_coupon_message);
        couponMessageView = (TextView) findViewById(R.id.tv_pay_coupon_message);
        messageView = (TextView) findViewById(R.id.tv_pay_message);
        // Background alpha 220 of 255 keeps the message bar mostly opaque.
        messageView.getBackground().setAlpha(220);
        if (product.planType.equals("NEW_USER_INVEST")) {
            surplusView.setText("最多可投");
        }
        // With the extra, the screen shows loading and requests details instead of building
        // payModel here; without it, payModel is copied from the product already held and the form
        // is set up at once.
        if (this.getIntent().hasExtra(EXTRA_PAY_ACTIVITY)) {
            promptView.showLoading();
            promptView.setOnPromptClickListener(new PromptClickListener(this));
            loadProductDetail();
        } else {
            promptView.hide();
            payModel = new ProductPayModel();
            payModel.productId = product.id;
            payModel.productName = product.name;
            payModel.productType = product.type;
            payModel.planType = product.planType;
            initProductInfo();
        }
        // Products that disallow coupons hide the chooser row, and the pay button's coupon prompt
        // checks the same flag.
        if (!product.canUseCoupon) {
            chooseCouponLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the form from product: starts the balance and coupon requests, sets amount to the
     * minimum, sets labels and listeners, and shows a first yield from the typed amount or the
     * minimum. Both requests are asynchronous, so availableBalance and coupons may still hold
     * earlier values when it returns.
     */
    final void initProductInfo() {
        refreshBalance();
        loadCoupons();
        couponMaxRate = ConfigModelManager.getInstance().getConfig().couponUseMaxRate;
        amount = (long) product.minInvestAmount;
        totalMoneyInput.setHint(AppUtils.formatNumber(product.minInvestAmount, "#,###,##0") + "起");
        surplusMoneyView.setText(AppUtils.formatMoney(product.remainAmount) + "元");
        if (product.planType.equals("YDC")) {
            agreementView.setText("《" + "优定存服务协议" + "》");
        } else {
            agreementView.setText("《" + "手机专享服务协议" + "》");
        }
        chooseCouponLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        couponMessageLayout.setOnClickListener(this);
        /**
         * 初始化预期收益
         */
        expectYieldView.setText(calculateYield(product.rate, product.term,
                TextUtils.isEmpty(totalMoneyInput.getText()) ? (int) product.minInvestAmount
                        : Integer.valueOf(totalMoneyInput.getText().toString())) + "元");// 设置预期收益
        /**
         * 增减按钮
         */
        if (product.remainAmount < product.minInvestAmount + product.incrementAmount) {
            // When the remainder can't take a minimum plus one increment, the amount is locked to
            // the whole remainder: min 1000, increment 100 and remaining 1050 give 1050 < 1100, so
            // 1050 is set and the input and both buttons are disabled; validateAmount accepts it
            // because nothing is left over.
            totalMoneyInput.setText((int) product.remainAmount + "");
            amount = (long) product.remainAmount;
            expectYieldView.setText(calculateYield(product.rate, product.term, amount) + "元");// 设置预期收益
            totalMoneyInput.setEnabled(false);
            plusView.setEnabled(false);
            minusView.setEnabled(false);
        }
        // The watcher is added after the setText above, so that programmatic text does not trigger
        // it.
        totalMoneyInput.addTextChangedListener(new AmountTextWatcher(this));
        minusView.setOnClickListener(new MinusClickListener(this));
        plusView.setOnClickListener(new PlusClickListener(this));
    }

    /**
     * 刷新余额
     */
    private void refreshBalance() {
        // Balance and invest requests share requestTag, so starting either one cancels the other
        // if it is still in flight.
        RequestManager.getInstance().cancelAll(requestTag);
        ProgressDailogFragment progressDailogFragment = new ProgressDailogFragment().setCancelOnTouchOutside(false)
                .setContent(getString(R.string.common_pls_wait));
        progressDailogFragment.setCancelable(false);
        // The wait dialog cannot be cancelled by the user; both listeners receive it.
        progressDailogFragment.show(getSupportFragmentManager(), requestTag);
        ApiRequest request = new ApiRequest(1, apiClient.getApiUrl(""), apiClient.getBalanceParams(),
                new InvestRefreshSuccessListener(this, progressDailogFragment), new InvestRefreshErrorListener(
                this, progressDailogFragment));
        RequestManager.getInstance().add(request).setTag(requestTag);
    }

    /**
     * 提交投资请求
     */
    final void submitInvest() {
        // Coupons are sent only when some value is applied; otherwise an empty string goes out.
        // Each selected coupon becomes an object with id and amountUse, and one that fails to
        // serialise is left out of the array.
        String couponsJson = "";
        if (couponAmount > 0f) {
            JSONArray array = new JSONArray();
            for (CouponModel couponModel : coupons) {
                if (couponModel.selected) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("id", couponModel.id);
                        obj.put("amountUse", couponModel.amountUse);
                        array.put(obj);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            couponsJson = array.toString();
        }
        RequestManager.getInstance().cancelAll(requestTag);
        ProgressDailogFragment progressDailogFragment = new ProgressDailogFragment().setCancelOnTouchOutside(false)
                .setContent(getString(R.string.common_pls_wait));
        progressDailogFragment.setCancelable(false);
        progressDailogFragment.show(getSupportFragmentManager(), requestTag);

        // amount goes as a decimal string, and the password is whatever payModel.dealPassword
        // holds at this point.
        ApiRequest request = new ApiRequest(1, apiClient.getApiUrl(""), apiClient.getInvestParams(payModel.productId,
                payModel.productType, amount + "", payModel.dealPassword, couponsJson.toString()),
                new InvestSuccessListener(this, progressDailogFragment), new InvestErrorListener(this,
                progressDailogFragment));
        RequestManager.getInstance().add(request).setTag(requestTag);
    }

    /**
     * 加载产品详情
     */
    private void loadProductDetail() {
        // Only one detail request is kept in flight; a repeat call cancels the earlier one.
        RequestManager.getInstance().cancelAll(detailTag);
        ApiRequest request = new ApiRequest(1, apiClient.getApiUrl(""), apiClient.getProductDetailParams(product.id),
                new ProductDetailSuccessListener(this), new ProductDetailErrorListener(this));
        RequestManager.getInstance().add(request).setTag(detailTag);
    }

    /**
     * 加载可用代金券
     */
    private void loadCoupons() {
        RequestManager.getInstance().cancelAll(couponTag);
        ApiRequest request = new ApiRequest(1, apiClient.getApiUrl(""), apiClient.getCouponListParams(
                "UNUSE", 0, 1000, "BUY_PRODUCT_SHOW"),
                new CouponSuccessListener(this), new CouponErrorListener(this));
        RequestManager.getInstance().add(request).setTag(couponTag);
    }

    /**
     * 预期收益计算
     *
     * @param rate        年化收益
     * @param term        投资期限
     * @param investMoney 投资金额
     */
    private String calculateYield(double rate, int term, long investMoney) {
        // Simple interest: the month branch scales by term/12 and the day branch by a 360-day
        // year, with float division so short terms are not truncated to zero. Example: 10000 at
        // 0.12 for 6 months gives 10000*0.12*0.5 = 600. Any other period leaves expectYields at
        // its previous value.
        if (product.period.equals("month")) {
            expectYields = investMoney * rate * (term / 12f);
        } else if (product.period.equals("day")) {
            expectYields = investMoney * rate * (term / 360f);
        }
        return AppUtils.formatMoney(expectYields);
    }

    /**
     * Checks run in order and the first failure wins: below the minimum, above the remainder,
     * leaving a remainder below the minimum, then not the minimum plus whole increments. Taking
     * the exact remainder skips the last two. With min 1000, increment 100 and remaining 5000: 500
     * and 6000 fail the bounds, 4500 would leave 500, 1250 is 50 off a step, and 1300 and 5000
     * pass. On failure the input shakes and the tip replaces the yield text.
     */
    public boolean validateAmount(long amount) {
        boolean isValid = false;
        String errorTip = null;
        if (amount < product.minInvestAmount) {
            errorTip = "不能小于最小投资金额（" + AppUtils.formatMoney(product.minInvestAmount) + "元）";
        } else if (amount > product.remainAmount) {
            if (product.planType.equals("NEW_USER_INVEST")) {
                errorTip = "不能超过最多可投金额";
            } else {
                errorTip = "不能超过剩余可投金额";
            }
        } else if (product.remainAmount - amount != 0f) {
            if (product.remainAmount - amount < product.minInvestAmount) {
                errorTip = "投资后剩余金额不能小于最小投资金额";
            } else if (((amount - product.minInvestAmount) % product.incrementAmount) != 0f) {
                errorTip = "请输入" + product.incrementAmount + "的整数倍";
            } else {
                isValid = true;
            }
        } else {
            isValid = true;
        }
        if (!isValid) {
            if (errorTip != null) {
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                totalMoneyInput.startAnimation(shake);
                expectYieldView.setText(errorTip);
                Animation bottom = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
                expectYieldView.startAnimation(bottom);
            }
        }
        return isValid;
    }

    final void attemptPay() {
        if (validateAmount(this.amount)) {
            payModel.amount = amount;
            payModel.expectyields = expectYieldView.getText().toString();
            // Coupons count toward payment, so availableBalance only has to cover amount minus
            // couponAmount.
            if (availableBalance >= (this.amount - couponAmount)) {
                UserModel user = UserModelManager.getInstance().getUser();
                // Unverified users go to real-name validation; verified ones get the
                // payment-password dialog, the deal-password dialog, or, when neither password
                // exists, showPasswordDialog with 0 instead of 1.
                if (user.authenticated) {
                    if (user.hasPaymentPassword) {
                        showPasswordDialog(new PaymentPasswordCallback(this), 1);
                    } else {
                        if (user.hasDealPassword) {
                            showDealPasswordDialog(new DealPasswordCallback(this));
                        } else {
                            showPasswordDialog(new SetPasswordCallback(this), 0);
                        }
                    }
                } else {
                    Intent intent = new Intent(PayActivity.this, ValidateRealNameActivity.class);
                    PayActivity.this.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(this, RechargeActivity.class);
                intent.putExtra("productId", payModel.productId);
                // BigDecimals built from decimal strings keep binary rounding out of the
                // shortfall: amount 10000, couponAmount 100 and balance 2500.5 give exactly
                // 7399.5.
                BigDecimal recharge = new BigDecimal(amount + "");
                BigDecimal couponAmountDecimal = new BigDecimal(couponAmount + "");
                BigDecimal availableBalanceDecimal = new BigDecimal(availableBalance + "");

                intent.putExtra("recharge_money", recharge.subtract(couponAmountDecimal)
                        .subtract(availableBalanceDecimal).doubleValue());
                startActivityForResult(intent, REQUEST_RECHARGE);
            }
        }
    }

    /**
     * Clears every selection, then walks coupons in list order, applying each in full until the
     * cap of amount times couponMaxRate is reached, with the last one applied only in part. With
     * amount 10000 and rate 0.01 the cap is 100: coupons of 50, 30 and 40 apply 50, 30 and 20, and
     * later coupons stay unselected. A zero rate gives a zero cap, so nothing is applied.
     */
    final void autoSelectCoupons() {
        couponAmount = 0.0;
        for (CouponModel coupon : coupons) {
            if (coupon.selected) {
                coupon.selected = false;
            }
        }
        double maxCouponUsingAmount = this.amount * couponMaxRate;
        double couponUseAmount;
        for (CouponModel coupon : coupons) {
            if (couponAmount < maxCouponUsingAmount) {
                if (((maxCouponUsingAmount - couponAmount) - coupon.amount) > 0f) {
                    couponUseAmount = coupon.amount;
                } else {
                    couponUseAmount = maxCouponUsingAmount - couponAmount;
                }
                if (coupon.selected && coupon.amount != coupon.amountUse) {
                    if ((coupon.amount - coupon.amountUse) < couponUseAmount) {
                        couponUseAmount = coupon.amount - coupon.amountUse;
                    }
                    couponAmount += couponUseAmount;
                    coupon.amountUse += couponUseAmount;
                } else if (!coupon.selected) {
                    coupon.selected = true;
                    coupon.amountUse = couponUseAmount;
                    couponAmount += coupon.amountUse;
                }
            } else {
                break;
            }
        }
        showCouponAmount();
    }

    /**
     * Shows the coupon row and its explanation link whenever called, including for a zero total.
     */
    final void showCouponAmount() {
        couponNumView.setText("代金券可抵扣" + AppUtils.formatMoney(couponAmount) + "元");
        couponMessageLayout.setVisibility(View.VISIBLE);
        couponMessageView.setText("为什么抵扣" + AppUtils.formatMoney(couponAmount) + "元");
    }

    /**
     * 标题
     */
    @Override
    public void initTitle() {
        setTitle(R.string.common_pay);
    }

    /**
     * 点击方法
     *
     * @param v
     */
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.ll_pay_choosecoupon:
                // The list and total go through AppDataStore and come back in onPostResume; the
                // amount is passed as a double.
                AppDataStore.getInstance().put("coupon_select_list", coupons);
                AppDataStore.getInstance().put("coupon_num", couponAmount);
                Intent intent = new Intent(this, ChooseCouponActivity.class);
                intent.putExtra("amount", Double.parseDouble(String.valueOf(amount)));
                startActivityForResult(intent, REQUEST_COUPON);
                break;
            case R.id.ll_pay_coupon_message:
                Intent messageIntent = new Intent();
                messageIntent.putExtra("TYPE", 2);
                messageIntent.setClass(this, MessageDetailActivity.class);
                startActivity(messageIntent);
                break;
            case R.id.tv_pay_xieyi:
                Intent agreementIntent = new Intent(this, WebActivity.class);
                agreementIntent.putExtra("ExtraUrl",
                        apiClient.getWebUrl(payModel.planType.equals("YDC") ? "/agreement/plan.html" : "/agreement/xsb.html"));
                startActivity(agreementIntent);
                break;
            case R.id.bt_pay_pay:
                if (agreeCheckBox.isChecked()) {
                    // When the product allows coupons, the user holds some and none is applied, a
                    // prompt offers the chooser before paying.
                    if (product.canUseCoupon && couponTotalCount != 0 && couponAmount == 0d) {

                        DialogFragment dialog = DialogFragment.newInstance(new SimpleDialog.Builder() {
                            @Override
                            public void a(DialogFragment dialogFragment) {
                                // Opens the chooser with startActivity rather than for a result,
                                // so no REQUEST_COUPON result arrives; the selection still comes
                                // back through onPostResume.
                                super.a(dialogFragment);
                                AppDataStore.getInstance().put("coupon_select_list", coupons);
                                AppDataStore.getInstance().put("coupon_num", couponAmount);
                                Intent intent = new Intent(PayActivity.this, ChooseCouponActivity.class);
                                intent.putExtra("amount", Double.parseDouble(String.valueOf(amount)));
                                startActivity(intent);
                            }

                            @Override
                            public void b(DialogFragment dialogFragment) {
                                // Proceeds with payment without coupons.
                                super.b(dialogFragment);
                                attemptPay();
                            }
                        }.e("您当前账户有" + couponTotalCount + "张可用代金券，可用于投资抵现使用。").a("温馨提示")
                                .c("不使用").b("选择代金券"));
                        dialog.show(getSupportFragmentManager(), null);
                    } else {
                        attemptPay();
                    }
                } else {
                    // The toast names the same agreement that the link text shows for this plan
                    // type.
                    showToast(payModel.planType.equals("YDC") ? "请阅读并同意《优定存服务协议》"
                            : "请阅读并同意《手机专享服务协议》");
                }
                break;
            default:
                break;
        }
    }
}
