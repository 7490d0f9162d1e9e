/*
 * Lets the user top up an account from this screen, either with a previously bound bank card or
 * with a newly entered or scanned card number. On start it loads recharge info and the user's
 * bound cards, and it pre-fills the amount when the caller passes one. Pressing the recharge
 * button validates the amount. submitRecharge then uses cardType to choose between the new-card
 * path and the bound-card path, checks the per-transaction limit, and sends either an API-channel
 * pay request or a plain recharge request. An unauthenticated new-card user goes through real-name
 * verification instead. Every server call goes through HttpUtils with a callback object that
 * receives this activity. Most calls share one lazily built blocking loadingDialog.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.ApiPayRequestJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.ApiPayRequestModel;
import com.fennoria.p2p.tnp2p.model.ApiPayResultJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.ApiPayResultModel;
import com.fennoria.p2p.tnp2p.model.BankCardCheckBodyModel;
import com.fennoria.p2p.tnp2p.model.BankModel;
import com.fennoria.p2p.tnp2p.model.BankUserBindBodyModel;
import com.fennoria.p2p.tnp2p.model.BankUserBindModel;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.RechargeNotifyJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.RedPackageMessageBodyModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.InputValidator;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
import com.fennoria.p2p.tnp2p.util.json.JsonUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.ConfirmDialog;
import com.fennoria.p2p.tnp2p.view.FormatEditText;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;
import com.fennoria.p2p.tnp2p.view.PopupForNotice;
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;
import com.fennoria.p2p.tnp2p.view.popupwindow.ErrorCodePopup;
import com.zhuge.analysis.stat.ZhugeSDK;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cardType decides whether selectedBank (new card) or boundBank (bound card) supplies the bank
 * code, channel type and single limit that later steps read, so the matching model must be set
 * before those steps run.
 */
public class RechargeActivity extends BaseSecondActivity {

    /**
     * Intent extra read as a double; a nonzero value fixes the amount and disables editing of the
     * amount field.
     */
    public static final String EXTRA_RECHARGE_MONEY = "recharge_money";
    /**
     * channelType value that marks a bank as using the API channel; compared in isApiChannel and
     * updatePhoneVisibility.
     */
    private final String CHANNEL_API = "API_CHANNEL";
    /**
     * Request codes that tell results apart in onActivityResult: 1 comes back from
     * BankUserBindActivity and 3 from the card scanner.
     */
    private final int REQUEST_CODE_BIND = 1;
    private final int REQUEST_CODE_SCAN = 3;
    /**
     * Request tag for new-card recharge; registered in initData and registered again before each
     * new-card submission.
     */
    private final String TAG_NEW_CARD = "RECHARGE_NEWCARD";
    /**
     * cardType values. finishWithResult compares cardType against the literal "bind", so that
     * literal must stay equal to TYPE_BIND.
     */
    private final String TYPE_NEW = "new";
    private final String TYPE_BIND = "bind";
    private final String TAG_RECHARGE_INFO = "RECHARGE_INFO";

    /**
     * True only when a preset amount arrived; the button handler then skips re-parsing the amount
     * field.
     */
    boolean amountFixed = false;
    private TextView defaultPayLimit;
    EditText amountEdit;
    PromptView promptView;
    private ImageView bankLogo;
    private TextView bankNameView;
    ImageView closeIcon;
    EditText cardNoEdit;
    private ApiRequestBuilder requestHelper;
    Handler handler;
    String cardType = TYPE_NEW;
    private LinearLayout bindLayout;
    private LinearLayout noCardLayout;
    private ImageView helpIcon;
    EditText nameEdit;
    FormatEditText idEdit;
    TextView binCardName;
    ImageView binCardLogo;
    /**
     * Amount sent in every request. In fixed mode it is set once in initListeners; otherwise
     * onViewClick re-parses it from amountEdit on each press.
     */
    private double rechargeAmount;
    private TextView noticeView;
    private TextView nameHint;
    PopupForNotice noticePopup;
    private LinearLayout authenticatedLayout;
    LinearLayout singleLimitLayout;
    private TextView singleLimitView;
    TextView singleLimitMsg;
    /**
     * Card number captured in submitRecharge; used by the new-card request and passed to the
     * result screen.
     */
    private String cardNo;
    /**
     * Minimum amount from config, loaded in initData; used in the field hint and in the button
     * check.
     */
    private double minAmount;
    /**
     * Preset amount trimmed to two decimals; zero means no amount was passed.
     */
    double presetAmount;
    /**
     * loadingDialog is built on first use and reused by most requests; progressDialog is rebuilt
     * on each requestPayWithCode call.
     */
    LoadingDialog loadingDialog;
    LoadingDialog progressDialog;
    TextView topMessageView;
    BankUserBindModel boundBank;
    BankModel selectedBank;
    /**
     * False only while fillPhone sets the phone text and cursor itself; true at all other times.
     */
    boolean phoneWatcherEnabled = true;
    LinearLayout phoneLayout;
    EditText phoneEdit;
    private String userPhone;
    /**
     * Read from the intent only when a preset amount exists; otherwise it stays 0 and 0 is sent in
     * recharge requests.
     */
    private long productId;
    int unusedInt;
    /**
     * Set by showBoundCard when the bound card is displayed.
     */
    boolean boundCardShown;
    private ErrorCodePopup apiPopup;
    TextView validateNameMessage;
    ConfirmDialog dialog;
    /**
     * Interval in seconds from config, loaded in initData.
     */
    int intervalSecond;


    /**
     * Only sets the layout; view lookups, data setup and listeners come from the base-class hooks
     * initViews, initData and initListeners.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_recharge);
    }

    /**
     * Re-reads the user on every resume, so a user who became authenticated elsewhere sees their
     * name row here.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (UserModelManager.getInstance().getUser().authenticated) {
            LinearLayout namelayout = (LinearLayout) findViewById(R.id.ll_recharge_name);
            TextView name = (TextView) findViewById(R.id.tv_recharge_name);
            namelayout.setVisibility(View.VISIBLE);
            name.setText(UserModelManager.getInstance().getUser().name);
            // The hint text is swapped only when the new-user block is showing, so the switch
            // happens once when the user changes state.
            if (authenticatedLayout.getVisibility() == View.VISIBLE) {
                authenticatedLayout.setVisibility(View.GONE);
                nameHint.setText(R.string.common_rechargeIllustrate);
            }

        }
    }

    /**
     * Handles three cases: a card scan, a bound card chosen on the bind screen, and a request from
     * the bind screen to use a new card.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Puts the scanned number in the field with the cursor at the end, then looks the bank up
        // without the blocking dialog.
        if (requestCode == REQUEST_CODE_SCAN && data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            cardNoEdit.setText(scanResult.cardNumber);
            cardNoEdit.setSelection(scanResult.cardNumber.length());
            checkBankCard(scanResult.cardNumber, false);
        } else if (requestCode == REQUEST_CODE_BIND && resultCode == RESULT_OK) {
            cardType = TYPE_BIND;
            // 显示绑定的银行卡信息
            boundBank = (BankUserBindModel) data.getSerializableExtra("model");
            bankLogo.setVisibility(View.VISIBLE);
            defaultPayLimit.setVisibility(View.VISIBLE);
            // getIdentifier returns 0 when no bundled "ic_bank_<code>" mipmap exists; in that case
            // the logo is loaded remotely by bank code.
            int id = getResources().getIdentifier("ic_bank_" + boundBank.bankCode, "mipmap", getPackageName());
            if (id == 0) {
                ImageUtils.loadImage(this, "http://www.p2p-finance.example/dam/ctc/wap/banklogo/" + boundBank.bankCode + "-3x.png", bankLogo);
            } else {
                bankLogo.setImageResource(id);
            }
            // Asterisks are stripped from the masked account so only the visible digits remain,
            // e.g. "****1234" shows as tail "1234".
            bankNameView.setText(boundBank.bankName + "（尾号" + boundBank.account.replace("*", "") + "）");
            bankNameView.setTextColor(Color.BLACK);
            // The card's own payLimit text is shown when present; defaultPayLimit is used only
            // when payLimit is empty.
            if (StringUtils.isEmpty(boundBank.payLimit)) {
                defaultPayLimit.setText(boundBank.defaultPayLimit);
            } else {
                defaultPayLimit.setText(boundBank.payLimit);
            }
            updatePhoneVisibility();
            updateSingleLimitView();
        } else if (requestCode == REQUEST_CODE_BIND && resultCode == RESULT_FIRST_USER) {
            fillPhone();
            phoneLayout.setVisibility(View.VISIBLE);
            cardType = TYPE_NEW;
            showNoCardLayout();
        }
    }

    /**
     * Opens the card scanner asking only for the card number, with manual entry and confirmation
     * suppressed; the result returns with request code 3.
     */
    public void scanCard() {
        Intent intent = new Intent(this, CardIOActivity.class);
        intent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
        intent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        intent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        intent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
        intent.putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, false);
        intent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);
        intent.putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION, true);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * Hides the bound-card row and shows the new-card form. INVISIBLE keeps the limit row's space
     * in the layout while its message is cleared.
     */
    final void showNoCardLayout() {
        singleLimitLayout.setVisibility(View.INVISIBLE);
        singleLimitMsg.setText("");
        bindLayout.setVisibility(View.GONE);
        noCardLayout.setVisibility(View.VISIBLE);
        nameHint.setVisibility(View.INVISIBLE);
        // 未认证的用户，显示独特的文案
        if (!UserModelManager.getInstance().getUser().authenticated) {
            showNewUserHint();
        }
    }

    /**
     * Sets up the shared request builder, the new-card tag, the message handler and the two config
     * values before any request is made.
     */
    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);

        requestHelper = ApiRequestBuilder.getInstance();
        addTag(TAG_NEW_CARD);

        // The handler holds the activity only through a weak reference; see MsgHandler.
        handler = new MsgHandler(this);

        minAmount = ConfigModelManager.getInstance().getConfig().rechargeMinAmount;
        intervalSecond = ConfigModelManager.getInstance().getConfig().intervalSecond;
    }

    @Override
    protected void initViews() {
        super.initViews();
        promptView = (PromptView) findView(R.id.prompt);
        bindLayout = (LinearLayout) findViewById(R.id.ll_recharge_bind);
        noCardLayout = (LinearLayout) findViewById(R.id.ll_recharge_nocard);
        authenticatedLayout = (LinearLayout) findViewById(R.id.ll_recharge_authenticated);

        bankLogo = (ImageView) findViewById(R.id.iv_recharge_bank);
        bankNameView = (TextView) findViewById(R.id.tv_recharge_bankname);
        defaultPayLimit = (TextView) findViewById(R.id.tv_recharge_defaultpaylimit);
        amountEdit = (EditText) findViewById(R.id.et_recharge);
        cardNoEdit = (EditText) findViewById(R.id.et_recharge_cardno);
        nameEdit = (EditText) findViewById(R.id.et_recharge_name);
        idEdit = (FormatEditText) findViewById(R.id.et_recharge_validatecard);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_recharge_phone);
        phoneEdit = (EditText) findViewById(R.id.et_obligatephone);
        nameHint = (TextView) findViewById(R.id.tv_recharge_name_hint);
        helpIcon = (ImageView) findViewById(R.id.iv_recharge_name);
        topMessageView = (TextView) findViewById(R.id.tv_recharge_top_message);
        validateNameMessage = (TextView) findViewById(R.id.tv_validate_name_message);
        singleLimitLayout = (LinearLayout) findViewById(R.id.ll_recharge_singlelimit);
        singleLimitView = (TextView) findViewById(R.id.tv_recharge_singlelimit);
        singleLimitMsg = (TextView) findViewById(R.id.tv_recharge_singlelimit_msg);
        noticeView = (TextView) findViewById(R.id.tv_recharge_msg);

        binCardLogo = (ImageView) findViewById(R.id.iv_bin_card);
        binCardName = (TextView) findViewById(R.id.tv_bin_card_name);

        closeIcon = (ImageView) findViewById(R.id.iv_recharge_close);
    }

    /**
     * Starts loading recharge info and bound cards and shows the loading prompt, then wires clicks
     * and input watchers.
     */
    @Override
    protected void initListeners() {
        super.initListeners();

        loadRechargeInfo();
        loadBindInfo();

        promptView.showLoading();
        promptView.setOnPromptClickListener(new RechargePromptListener(this));

        helpIcon.setOnClickListener(this);
        bindLayout.setOnClickListener(this);
        findViewById(R.id.tv_bin_card).setOnClickListener(this);
        findViewById(R.id.bt_recharge).setOnClickListener(this);
        findViewById(R.id.iv_recharge_camera).setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        noticeView.setOnClickListener(this);

        // 根据是否有传递的充值金额，设置充值金额
        if (getIntent().hasExtra(EXTRA_RECHARGE_MONEY)) {
            // The extra is formatted with pattern "0.00" and parsed back, which keeps at most two
            // decimals in presetAmount.
            presetAmount = Double.parseDouble(AppFormatUtils.formatNumber(getIntent().getDoubleExtra(EXTRA_RECHARGE_MONEY, 0.0), "0.00"));
        }
        userPhone = UserModelManager.getInstance().getUser().phone;
        // Must run after userPhone is read, because fillPhone copies userPhone into the phone
        // field.
        fillPhone();
        // Fixed mode: the amount shows in a disabled field, and productId is read only in this
        // branch.
        if (presetAmount != 0) {
            amountFixed = true;
            this.rechargeAmount = presetAmount;
            productId = getIntent().getLongExtra("productId", 0L);
            // String concatenation uses Double.toString, so 100.0 shows as "100.0" and 100.5 as
            // "100.5".
            amountEdit.setText("" + rechargeAmount);
            amountEdit.setEnabled(false);
        } else {
            amountEdit.setHint("最低" + AppFormatUtils.formatNumber(minAmount) + "元起");
        }
        // Watchers are attached after the initial setText, so pre-filling the amount does not
        // trigger AmountTextWatcher.
        amountEdit.addTextChangedListener(new AmountTextWatcher(this));
        cardNoEdit.addTextChangedListener(new CardNoTextWatcher(this));
        cardNoEdit.setOnFocusChangeListener(new CardNoFocusListener(this));
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
    }

    // 是否为API通道
    private boolean isApiChannel() {
        if (cardType == null) {
            return false;
        }
        return cardType.equals(TYPE_NEW) ? selectedBank.channelType.equals(CHANNEL_API)
                : boundBank.channelType.equals(CHANNEL_API);
    }

    /**
     * 根据输入的卡号，查询对应的银行卡信息
     */
    void checkBankCard(String cardNo, boolean showNograyDialog) {
        if (showNograyDialog) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this)
                        .setMessage(getString(R.string.common_pls_wait));
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
            }
            loadingDialog.show();
        }
        // 查询银行信息
        HttpUtils.request(TAG, BankCardCheckBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                requestHelper.checkBankCardParams(cardNo), new RechargeCardCheckCallback(this, showNograyDialog));
    }

    /**
     * Retrieves and loads remote info
     */
    private void loadRechargeInfo() {
        // Uses its own TAG_RECHARGE_INFO instead of the activity TAG, and registers it with addTag
        // right before the request.
        addTag(TAG_RECHARGE_INFO);
        HttpUtils.request(TAG_RECHARGE_INFO, RedPackageMessageBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                requestHelper.rechargeInfoParams(), new RechargeInfoCallback(this));
    }

    /**
     * 加载绑定过的信息
     */
    final void loadBindInfo() {
        // The result goes to BankBindCallback; showBoundCard reads boundBank, so boundBank must be
        // set before showBoundCard runs.
        HttpUtils.request(TAG, BankUserBindBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                requestHelper.getBankCardsUrl(), new BankBindCallback(this));
    }

    /**
     * Sends the amount, selectedBank.bankCode, cardNo and productId; submitRecharge sets cardNo
     * just before calling this.
     */
    void submitNewCardRecharge() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this)
                    .setMessage(getString(R.string.common_pls_wait));
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();

        // The tag is registered again on every submission, not only in initData.
        addTag(TAG_NEW_CARD);

        HttpUtils.request(TAG_NEW_CARD, String.class, ApiRequestBuilder.getP2pRouterUrl(""),
                requestHelper.newCardRechargeParams(rechargeAmount, this.selectedBank.bankCode, cardNo, productId),
                new NewCardRechargeCallback(this));
    }

    /**
     * 提交绑定银行卡充值
     */
    private void submitBindRecharge() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this)
                    .setMessage(getString(R.string.common_pls_wait));
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();

        // The bound-card recharge sends boundBank.id in place of a card number.
        HttpUtils.request(TAG, String.class, ApiRequestBuilder.getP2pRouterUrl(""),
                requestHelper.bindCardRechargeParams(rechargeAmount, boundBank.id, productId),
                new BindRechargeCallback(this));
    }

    /**
     * Receives the raw JSON string that MsgHandler got with ret_code "0000" and forwards it to the
     * notify request.
     */
    private void handleNotify(String dataEncrypted) {
        HttpUtils.request(TAG, RechargeNotifyJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                requestHelper.rechargeNotifyParams(dataEncrypted), new RechargeNotifyCallback(this));
    }

    /**
     * 实名认证
     */
    private void requestJson(String userName, String userNo) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this).setMessage(getString(R.string.common_pls_wait));
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();

        HttpUtils.request(TAG, BaseJsonModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                requestHelper.getRealNameParams(userName, userNo), new AuthenticateCallback(this, userName));
    }

    /**
     * 发起API充值
     */
    private void requestApiPay(boolean newCard, String cardNo, String mobileNo, String bankCode,
                               long bindId, String accountName, String idcardNo, double amount) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this).setMessage(getString(R.string.common_pls_wait));
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();

        HttpUtils.request(TAG, ApiPayRequestJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                requestHelper.apiPayRequestParams(newCard, cardNo, mobileNo, bankCode, bindId,
                        accountName, idcardNo, amount), new ApiPayRequestCallback(this, accountName));
    }

    /**
     * 确认API充值
     */
    void confirmApiPay(String orderNo, String verCode) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this).setMessage(getString(R.string.common_pls_wait));
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();

        HttpUtils.request(TAG, ApiPayRequestJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                requestHelper.apiPayConfirmParams(orderNo, verCode), new ApiPayConfirmCallback(this));
    }

    /**
     * 再次发起充值请求
     *
     * @param orderNo    订单号
     * @param verifyCode 验证码
     */
    void requestPayWithCode(String orderNo, String verifyCode, String token) {
        // Unlike the other requests, this one builds a new WaitingDialog on every call instead of
        // reusing loadingDialog.
        progressDialog = new LoadingDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.common_pls_wait));
        progressDialog.show();

        HttpUtils.request(TAG, ApiPayRequestJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                requestHelper.apiPayWithCodeParams(orderNo, verifyCode, token), new PayWithCodeCallback(this, orderNo));
    }

    /**
     * 查询充值结果
     */
    void queryPayResult(String oid) {
        HttpUtils.request(TAG, ApiPayResultJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                requestHelper.apiPayResultParams(oid), new PayResultCallback(this, oid));
    }

    /**
     * Static so it keeps no implicit reference to the activity; it reaches the activity only
     * through activityRef.
     */
    private static class MsgHandler extends Handler {
        private WeakReference<RechargeActivity> activityRef;

        private MsgHandler(RechargeActivity activity) {
            activityRef = new WeakReference<RechargeActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            RechargeActivity activity = activityRef.get();
            // Messages that arrive after the activity is collected or finishing are dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            super.handleMessage(message);
            JSONObject json;
            String recode;
            String remsg;
            String result;
            // message.obj must be a String holding JSON; only what == 1 is acted on.
            String msg = (String) message.obj;

            switch (message.what) {
                case 1:
                    json = JsonUtils.parse(msg);
                    recode = json.optString("ret_code");
                    remsg = json.optString("ret_msg");

                    // "0000" triggers the notify request. "2008" shows a toast only when
                    // result_pay is "PROCESSING" (any case) and is silent otherwise. Any other
                    // code shows ret_msg.
                    if ("0000".equals(recode)) {
                        activity.handleNotify(msg);
                    } else if ("2008".equals(recode)) {
                        result = json.optString("result_pay");
                        if ("PROCESSING".equalsIgnoreCase(result)) {
                            activity.showToast(remsg);
                        }
                    } else {
                        activity.showToast(remsg);
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the bound card as the payment source and switches cardType to bind.
     */
    final void showBoundCard() {
        boundCardShown = true;
        cardType = TYPE_BIND;
        bankLogo.setVisibility(View.VISIBLE);
        defaultPayLimit.setVisibility(View.VISIBLE);
        // The string "-1" means no single limit; any other value, e.g. "5000", is parsed,
        // formatted and shown in the limit row.
        if (!boundBank.singleLimit.equals("-1")) {
            singleLimitLayout.setVisibility(View.VISIBLE);
            singleLimitView.setText(AppFormatUtils.formatNumber(Double
                    .parseDouble(boundBank.singleLimit)));
        }
        int id = getResources().getIdentifier("ic_bank_" + boundBank.bankCode, "mipmap", getPackageName());
        if (id == 0) {
            ImageUtils.loadImage(this, "http://www.p2p-finance.example/dam/ctc/wap/banklogo/" + boundBank.bankCode + "-3x.png", bankLogo);
        } else {
            bankLogo.setImageResource(id);
        }
        bankNameView.setText(boundBank.bankName + "（尾号" + boundBank.account.replace("*", "") + "）");
        bankNameView.setTextColor(Color.BLACK);
        if (StringUtils.isEmpty(boundBank.payLimit)) {
            defaultPayLimit.setText(boundBank.defaultPayLimit);
        } else {
            defaultPayLimit.setText(boundBank.payLimit);
        }
        updatePhoneVisibility();
    }

    /**
     * Text containing '*' is taken as a masked, pre-filled number and accepted without a format
     * check.
     */
    private boolean validatePhone() {
        boolean valid = true;

        if (phoneEdit.getText().toString().contains("*")) {

        } else if (!InputValidator.isValidPhone(phoneEdit, "请输入正确的手机号")) {
            valid = false;
            phoneEdit.requestFocus();
        }
        return valid;
    }

    /**
     * Both checks always run, so both fields can show their errors; focus goes to the name field
     * if it fails, otherwise to the ID field.
     */
    private boolean validateNameAndId() {
        boolean valid = true;

        if (!InputValidator.isValidChineseName(nameEdit, "请输入正确的名字")) {
            valid = false;
            nameEdit.requestFocus();
        }
        if (!InputValidator.isValidIdCard(idEdit, "请输入正确的身份证信息")) {
            if (valid) {
                idEdit.requestFocus();
            }
            valid = false;
        }

        return valid;
    }

    /**
     * Sets RESULT_OK and finishes. With a "notoast" extra it opens the result screen with the
     * card, amount and that extra as "type", and logs an analytics event; otherwise it only shows
     * a toast.
     */
    final void finishWithResult() {
        setResult(RESULT_OK);
        finish();
        if (getIntent().hasExtra("notoast")) {
            Intent intent = new Intent(RechargeActivity.this, RechargeResultActivity.class);
            String bankName;
            // Bound cards pass the whole binding model; new cards pass the bank model plus the
            // entered card number.
            if (cardType.equals("bind")) {
                intent.putExtra("model", boundBank);
                bankName = boundBank.bankName;
            } else {
                intent.putExtra("bankModel", selectedBank);
                intent.putExtra("cardno", cardNo);
                bankName = selectedBank.bankName;
            }
            intent.putExtra("money", rechargeAmount);
            intent.putExtra("type", getIntent().getStringExtra("notoast"));
            startActivity(intent);
            String recId = "充值页-充值-结果";
            // The event name depends on whether the new-user layout is showing.
            if (validateNameMessage.getVisibility() == View.VISIBLE) {
                recId = "新用户充值页-充值-结果";
            }
            try {
                JSONObject json = new JSONObject();
                json.put("充值金额", rechargeAmount);
                json.put("充值银行", bankName);
                ZhugeSDK.getInstance().track(getApplicationContext(), recId, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showToast("充值成功");
        }

    }

    /**
     * Shows the authentication block and the new-user messages, and makes the message clickable
     * for help.
     */
    private void showNewUserHint() {
        authenticatedLayout.setVisibility(View.VISIBLE);
        nameHint.setVisibility(View.GONE);
        validateNameMessage.setVisibility(View.VISIBLE);
        topMessageView.setVisibility(View.VISIBLE);
        validateNameMessage.setOnClickListener(this);
    }

    /**
     * A limit of -1 means unlimited. Otherwise an amount above the limit shows a dialog and
     * returns false; e.g. limit 5000 with amount 6000 fails, and 5000 with 5000 passes.
     */
    private boolean checkSingleLimit(double singleLimit) {
        if (singleLimit != -1 && singleLimit < rechargeAmount) {
            // 金额可编辑时提示重新输入，否则提示单笔限额
            if (amountEdit.isEnabled()) {
                CustomDialog dialog = new CustomDialog(RechargeActivity.this);
                dialog.setPositiveButton(R.string.common_confirm, new AmountLimitConfirmListener(this, dialog));
                dialog.setTitle("充值金额超限");
                dialog.setMessage("该卡本次最多可充值" + singleLimit + "元，请重新输入");
                dialog.setCancelable(false);
                dialog.show();
            } else {
                showSingleLimitDialog(singleLimit);
            }
            return false;
        }
        return true;
    }

    private void showSingleLimitDialog(double singleLimit) {
        CustomDialog dialog = new CustomDialog(RechargeActivity.this);
        dialog.setPositiveButton("返回", new SingleLimitBackListener(this, dialog));
        dialog.setNegativeButton("去充值", new SingleLimitRechargeListener(this, dialog));
        dialog.setTitle("请先充值再投资");
        dialog.setMessage("充值金额超过了单笔限额，单笔不能超过" + singleLimit + "元");
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Hides the row when cardType is null. New card: shown for API-channel banks, and the phone is
     * re-filled. Bound card: the field is cleared and shown only for an API channel when
     * mobileNoNotNull is false.
     */
    void updatePhoneVisibility() {
        boolean show = false;
        if (cardType != null) {
            if (cardType.equals(TYPE_NEW)) {
                show = selectedBank.channelType.equals(CHANNEL_API);
                fillPhone();
            } else {
                phoneEdit.setText("");
                show = !boundBank.channelType.equals(CHANNEL_API) ? false : !boundBank.mobileNoNotNull;
            }
        }
        if (show) {
            phoneLayout.setVisibility(View.VISIBLE);
        } else {
            phoneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the profile phone is empty. The watcher flag is lowered around the
     * programmatic edit.
     */
    private void fillPhone() {
        if (StringUtils.isNotEmpty(userPhone)) {
            phoneWatcherEnabled = false;
            phoneEdit.setText(userPhone);
            phoneEdit.setSelection(userPhone.length());
            phoneWatcherEnabled = true;
        }
    }

    final void updateSingleLimitView() {
        double singleLimit;
        if (cardType.equals(TYPE_NEW)) {
            singleLimit = Double.parseDouble(selectedBank.singleLimit);
        } else {
            singleLimit = Double.parseDouble(boundBank.singleLimit);
        }
        // A -1 limit leaves the limit row as it is. The over-limit message is set only when the
        // amount field holds text, and it is cleared if that text is not a number.
        if (singleLimit != -1) {
            singleLimitLayout.setVisibility(View.VISIBLE);
            singleLimitView.setText(AppFormatUtils.formatNumber(singleLimit));
            if (StringUtils.isNotEmpty(amountEdit.getText().toString())) {
                try {
                    // E.g. limit 5000 with text "6000" sets the over-limit message, "3000" clears
                    // it, and "abc" clears it through the catch.
                    if (singleLimit < Double.parseDouble(amountEdit.getText().toString())) {
                        singleLimitMsg.setText("金额超限");
                    } else {
                        singleLimitMsg.setText("");
                    }
                } catch (NumberFormatException e) {
                    singleLimitMsg.setText("");
                }
            }
        }
    }

    /**
     * New card: needs a card number and a resolved bank, passes the limit check and needs at least
     * 14 characters, then goes to API pay, direct recharge or real-name verification. Bound card:
     * passes the limit check and needs the card to be available. No card at all shows a toast.
     */
    final void submitRecharge() {
        if (cardType.equals(TYPE_NEW)) {
            if (StringUtils.isEmpty(cardNoEdit.getText().toString())) {
                showToast("请输入银行卡号");
            } else if (StringUtils.isEmpty(binCardName.getText().toString())) {
                checkBankCard(cardNoEdit.getText().toString(), true);
            } else if (selectedBank == null) {
                // A label with text but no selectedBank is shown as the message.
                showToast(binCardName.getText().toString());
            } else {
                if (validateNameMessage.getVisibility() != View.VISIBLE) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("充值银行", selectedBank.bankName);
                        json.put("充值金额", rechargeAmount);
                        ZhugeSDK.getInstance().track(getApplicationContext(), "充值页-确认充值", json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (checkSingleLimit(Double.parseDouble(selectedBank.singleLimit))) {
                    cardNo = cardNoEdit.getText().toString();
                    // Fewer than 14 characters, e.g. a 13-digit number, is rejected with a toast.
                    if (cardNo.length() >= 14) {
                        if (isApiChannel()) {// 兼容api通道
                            if (validatePhone()) {
                                requestApiPay(true, cardNo, phoneEdit.getText().toString(), selectedBank.bankCode,
                                        0L, nameEdit.getText().toString(), idEdit.getText().toString()
                                                .replaceAll(" ", ""), rechargeAmount);
                            }
                        } else {
                            if (UserModelManager.getInstance().getUser().authenticated) {
                                submitNewCardRecharge();
                            } else if (validateNameAndId()) {
                                requestJson(nameEdit.getText().toString(), idEdit.getText()
                                        .toString().replaceAll(" ", ""));
                            }
                        }
                    } else {
                        showToast("请确认卡号");
                    }
                }
            }
        } else if (boundBank != null) {
            if (validateNameMessage.getVisibility() != View.VISIBLE) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("充值银行", boundBank.bankName);
                    json.put("充值金额", rechargeAmount);
                    ZhugeSDK.getInstance().track(getApplicationContext(), "充值页-确认充值", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (checkSingleLimit(Double.parseDouble(boundBank.singleLimit))) {
                if (boundBank.available == true) {
                    if (isApiChannel()) { // 兼容api通道
                        // Uses the typed phone when the phone row is visible; otherwise uses the
                        // mobile number stored on the binding.
                        requestApiPay(false, "", phoneLayout.getVisibility() == View.VISIBLE
                                        ? phoneEdit.getText().toString()
                                        : boundBank.bindYeeMobileNo, boundBank.bankCode, boundBank.id,
                                "", "", rechargeAmount);
                    } else {
                        submitBindRecharge();
                    }
                } else if (StringUtils.isEmpty(boundBank.payLimit)) {
                    showToast(boundBank.defaultPayLimit);
                } else {
                    showToast(boundBank.payLimit);
                }
            }
        } else {
            showToast("亲，您还未添加银行卡");
        }

    }

    /**
     * Modal failure dialog with one confirm button; it cannot be dismissed with back.
     */
    private void showPayFailDialog(String msg) {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setPositiveButton(R.string.common_confirm, new PayFailConfirmListener(this, dialog));
        dialog.setTitle("充值失败");
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * showSystemAlert selects the plain failure dialog. Otherwise the error popup is created on
     * first use, reused later and centred on the root layout.
     */
    void handlePayRequestError(ApiPayRequestModel model) {
        if (model.showSystemAlert) {
            showPayFailDialog(model.errorMsg);
        } else {
            if (apiPopup == null) {
                apiPopup = new ErrorCodePopup(this, new PayRequestPopupListener(this));
            }
            apiPopup.bindRequest(model);
            apiPopup.showAtLocation((View) findViewById(R.id.ll_recharge), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Same choice as handlePayRequestError, but it binds a result model instead of a request
     * model.
     */
    void handlePayResultError(ApiPayResultModel model) {
        if (model.showSystemAlert) {
            showPayFailDialog(model.errorMsg);
        } else {
            if (apiPopup == null) {
                apiPopup = new ErrorCodePopup(this, new PayResultPopupListener(this));
            }
            apiPopup.bindResult(model);
            apiPopup.showAtLocation((View) findViewById(R.id.ll_recharge), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Logs the back event after finishing, so finishWithResult also logs it; the event name
     * depends on the new-user layout.
     */
    @Override
    public void finish() {
        super.finish();
        if (validateNameMessage.getVisibility() == View.VISIBLE) {
            ZhugeSDK.getInstance().track(getApplicationContext(), "新用户充值页-返回");
        } else {
            ZhugeSDK.getInstance().track(getApplicationContext(), "充值页-返回");
        }
    }

    /**
     * Adds a right-side text action whose click is handled by RechargeRecordClickListener.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_recharge);
        setRightTextView("记录", new RechargeRecordClickListener(this));
    }

    /**
     * Dispatches clicks on the views that were registered with this activity in initListeners.
     */
    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        int id = view.getId();
        if (id == R.id.bt_recharge) {
            // In editable mode the amount is re-parsed on each press; e.g. "" or "abc" gives the
            // amount toast, and "50" with a 100 minimum gives the minimum toast.
            if (!amountFixed) {
                if (amountEdit.getText().toString().equals("")) {
                    showToast("请输入充值金额");
                    return;
                } else {
                    try {
                        rechargeAmount = Double.parseDouble(amountEdit.getText().toString());
                    } catch (NumberFormatException e) {
                        showToast("请输入充值金额");
                        return;
                    }
                    if (rechargeAmount < minAmount) {
                        showToast("最低" + minAmount + "元起");
                        return;
                    }
                }
            }
            // The new-user event is logged before submitRecharge, which logs its own event only
            // when this layout is not showing.
            if (validateNameMessage.getVisibility() == View.VISIBLE) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("充值金额", rechargeAmount);
                    ZhugeSDK.getInstance().track(getApplicationContext(), "新用户充值页-充值", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            submitRecharge();
        } else if (id == R.id.ll_recharge_bind) {
            Intent intent = new Intent(this, BankUserBindActivity.class);
            intent.putExtra("channel", "RECHARGEACTIVITY");
            // The chosen card comes back in onActivityResult under REQUEST_CODE_BIND.
            startActivityForResult(intent, REQUEST_CODE_BIND);

        } else if (id == R.id.tv_validate_name_message) {
            ZhugeSDK.getInstance().track(getApplicationContext(), "新用户充值页-怎么办");
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/topic/hc-auth.html"), null);
        } else if (id == R.id.tv_recharge_msg) {
            String reId = "充值页-充值注意事项";
            if (validateNameMessage.getVisibility() == View.VISIBLE) {
                reId = "新用户充值页-注意事项";
            }
            ZhugeSDK.getInstance().track(getApplicationContext(), reId);
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/topic/hc-recharge.html"), null);
        } else if (id == R.id.iv_recharge_name) {
            Intent intent = new Intent();
            intent.putExtra("TYPE", 6);
            intent.setClass(this, MessageDetailActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_bin_card) {
            if (validateNameMessage.getVisibility() == View.VISIBLE) {
                ZhugeSDK.getInstance().track(getApplicationContext(), "新用户充值页-查看支持银行");
            }
            Intent intent = new Intent(this, ChooseBankActivity.class);
            intent.putExtra("channel", "RECHARGEACTIVITY");
            startActivity(intent);
        } else if (id == R.id.iv_recharge_camera) {
            ZhugeSDK.getInstance().track(getApplicationContext(), "新用户充值页-拍照");
            scanCard();
        } else if (id == closeIcon.getId()) {
            phoneEdit.setText("");
            phoneEdit.requestFocus();
        }
    }

}
