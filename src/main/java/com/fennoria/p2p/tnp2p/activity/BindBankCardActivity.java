/*
 * Binds a bank card to the current user's account, with the card number typed in or scanned with
 * card.io. loadBankList fetches the bank list and the user state together, and a card number is
 * checked against the server before it can be submitted. submitBindCard then takes one of three
 * request paths: real-name binding for users who are not yet authenticated, or, for authenticated
 * users, a token bind or a Yee recharge check, depending on whether the selected bank is already
 * bound. Each listener and callback helper gets this activity as its argument and shares state
 * with it through package-private fields such as bankList, selectedBank and bankName. The request
 * methods share one lazily created loading dialog.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.BankCardCheckBodyModel;
import com.fennoria.p2p.tnp2p.model.BankModel;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.BindCardResultJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.TokenUserJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.YeeRechargeCheckJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.InputValidator;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.ConfirmDialog;
import com.fennoria.p2p.tnp2p.view.FormatEditText;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;
import com.trello.rxlifecycle.android.ActivityEvent;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 绑定银行卡
 */

public class BindBankCardActivity extends BaseSecondActivity {

    /**
     * Request code on which onActivityResult finishes this screen, but only when the returning
     * activity gives RESULT_OK.
     */
    private final int requestCodeFinish = 2;
    /**
     * Request code used by scanBankCard to start card.io; onActivityResult matches it to read the
     * scanned number.
     */
    private final int requestCodeScan = 3;
    private final String secondTag = "TAG2";
    private ImageView helpIcon;
    private TextView bankNameText;
    TextView binCardNameText;
    private TextView binCardText;
    private TextView msgText;
    EditText cardNumberEdit;
    private ImageView cameraIcon;
    ImageView clearIcon;
    EditText phoneEdit;
    private LinearLayout authenticatedLayout;
    private LinearLayout nameLayout;
    private EditText nameEdit;
    private FormatEditText idCardEdit;
    private Button nextButton;
    ImageView binCardIcon;

    /**
     * Starts empty in initData; isBankBound scans it, so while it is empty no bank counts as
     * bound.
     */
    List<BankModel> bankList;
    ApiRequestBuilder apiHelper;

    /**
     * The bank chosen for the current card number; submitBindCard stops at a toast while it is
     * null, which guards the bankCode reads on the bind paths.
     */
    BankModel selectedBank;
    /**
     * Read from the launching intent in initListeners; it sets the next button's text there and
     * the title in initTitleBar.
     */
    private String channel;
    /**
     * Created once by initLoadingDialog and reused by every request that shows a wait message.
     */
    LoadingDialog loadingDialog;

    ConfirmDialog pendingDialog;
    PromptView promptView;
    /**
     * Sent by queryBindResult together with the request number.
     */
    String bankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bindbankcard);

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // A visible authenticatedLayout means the view was last drawn for a user who was not
        // authenticated; if that user has since been authenticated, redrawing hides the layout and
        // shows the name.
        if (UserModelManager.getInstance().getUser().authenticated && authenticatedLayout.getVisibility() == View.VISIBLE){
            refreshUserView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This branch runs for any resultCode, as long as the intent carries a scan result; the
        // number is checked with displayErrMsg false, so no dialog opens.
        if (requestCode == requestCodeScan && data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)){
            CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            cardNumberEdit.setText(scanResult.cardNumber);
            cardNumberEdit.setSelection(scanResult.cardNumber.length());

            checkBankCard(scanResult.cardNumber, false);
            return;
        }

        // The scan branch below can only run when the earlier scan
        // branch did not match, and then its own identical condition cannot match either.
        if (resultCode == RESULT_OK) {
            // A requestCodeFinish result closes this screen too, but only with RESULT_OK.
            if (requestCode == requestCodeFinish) {
                finish();
            }
            else if (requestCode == requestCodeScan && data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)){
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                cardNumberEdit.setText(scanResult.cardNumber);
                cardNumberEdit.setSelection(scanResult.cardNumber.length());

                checkBankCard(scanResult.cardNumber, false);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        apiHelper = ApiRequestBuilder.getInstance();
        bankList = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        super.initViews();

        promptView = (PromptView) findView(R.id.prompt);
        binCardIcon = (ImageView) findViewById(R.id.iv_bin_card);
        helpIcon = (ImageView) findViewById(R.id.iv_bindbankcard_name);
        bankNameText = (TextView) findViewById(R.id.tv_bindbankcard_name);
        binCardNameText = (TextView) findViewById(R.id.tv_bin_card_name);
        binCardText = (TextView) findViewById(R.id.tv_bin_card);
        cardNumberEdit = (EditText) findViewById(R.id.et_bindbankcard_cardno);
        cameraIcon = (ImageView) findViewById(R.id.iv_bindbankcard_camera);
        clearIcon = (ImageView) findViewById(R.id.iv_bindbankcard_close);
        phoneEdit = (EditText) findViewById(R.id.et_obligatephone);
        authenticatedLayout = (LinearLayout) findViewById(R.id.ll_bindbankcard_authenticated);
        nameLayout = (LinearLayout) findViewById(R.id.ll_bindbankcard_name);
        nameEdit = (EditText) findViewById(R.id.et_bindbankcard_name);
        idCardEdit = (FormatEditText) findViewById(R.id.et_bindbankcard_validatecard);
        nextButton = (Button) findViewById(R.id.bt_bindbankcard_next);
        msgText = (TextView) findViewById(R.id.tv_bindbankcard_msg);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // The bank list load starts before the channel and the user fields are read; its result
        // comes back later on the main thread.
        loadBankList();

        channel = getIntent().getStringExtra("channel");
        // A missing channel keeps the button's layout text, and so does "RECHARGEACTIVITY"; any
        // other channel labels the button 完成.
        if (channel != null && !channel.equals("RECHARGEACTIVITY")) {
            nextButton.setText("完成");
        }

        refreshUserView();

        helpIcon.setOnClickListener(this);
        binCardText.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        msgText.setOnClickListener(this);
        cardNumberEdit.addTextChangedListener(new CardNumberWatcher(this));
        cardNumberEdit.setOnFocusChangeListener(new CardNumberFocusListener(this));
        phoneEdit.addTextChangedListener(new PhoneWatcher(this));
        // Tapping the prompt retries the whole combined load.
        promptView.setOnPromptClickListener(v -> loadBankList());
    }

    /**
     * Fills in the phone field and switches the identity layouts. The phone field and clear icon
     * change only when the account has a phone, so an empty account phone leaves any typed text in
     * place. Authenticated users get authenticatedLayout hidden and their name shown in
     * bankNameText; other users get nameLayout hidden and authenticatedLayout shown.
     */
    void refreshUserView() {
        UserModel current = UserModelManager.getInstance().getUser();
        if (StringUtils.isNotEmpty(current.phone)){
            phoneEdit.setText(current.phone);
            clearIcon.setVisibility(View.VISIBLE);
        }
        if (current.authenticated){
            authenticatedLayout.setVisibility(View.GONE);
            bankNameText.setText(current.name);
        }
        else {
            nameLayout.setVisibility(View.GONE);
            authenticatedLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the dialog on the first call only; later calls change nothing, so the message and the
     * outside-touch setting are applied once.
     */
    private void initLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(getString(R.string.common_pls_wait));
            loadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * combineLatest emits only after the bank list and the user state have each emitted at least
     * once, and it emits again whenever either emits later. Subscription runs on the io scheduler
     * and results arrive on the main thread; bindUntilEvent(DESTROY) stops delivery once the
     * activity is destroyed.
     */
    final void loadBankList() {
        promptView.showLoading();

        Observable<List<BankModel>> bankObservable = Observable.create(new BankListLoader(this));
        Observable<BaseJsonModel> userObservable = Observable.create(new UserStateLoader(this));

        Observable.combineLatest(bankObservable, userObservable, new BankCombiner(this)).subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BankListSubscriber(this));
    }


    /**
     * When displayErrMsg is true, the loading dialog is shown and the flag is also passed to
     * BankCardCheckCallback. Scan results pass false, and the submit path passes true.
     */
    void checkBankCard(String cardNumber, boolean displayErrMsg) {
        if (displayErrMsg) {
            initLoadingDialog();
            loadingDialog.show();
        }
        HttpUtils.request(TAG, BankCardCheckBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), apiHelper.checkBankCardParams(cardNumber), new BankCardCheckCallback(this, displayErrMsg));
    }

    /**
     * Sends the name and ID number to the real-name endpoint; BindCardCallback is also given the
     * name.
     */
    private void requestBindCard(String name, String idCardNumber, final Bundle extras) {
        initLoadingDialog();
        loadingDialog.show();

        HttpUtils.request(TAG, BaseJsonModel.class, ApiRequestBuilder.getP2pRouterUrl(""), apiHelper.getRealNameParams(name, idCardNumber), new BindCardCallback(this, name));
    }

    /**
     * Requires a non-null selectedBank. The phone flag is "1" only when the field text exactly
     * equals the account phone, so a prefilled phone left untouched gives "1" and any edited
     * number gives "0".
     */
    final void requestTokenBind() {
        initLoadingDialog();
        loadingDialog.show();

        UserModel userModel = UserModelManager.getInstance().getUser();
        // 预留手机号与账户手机号一致时传"1"
        String phone = "0";
        if (phoneEdit.getText().toString().equals(userModel.phone)){
            phone = "1";
        }

        HttpUtils.request(TAG, TokenUserJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), apiHelper.buildBindParams(selectedBank.bankCode, cardNumberEdit.getText().toString(), phoneEdit.getText().toString(), phone), new TokenBindCallback(this));
    }

    /**
     * Uses the same phone flag and bank, card and phone inputs as requestTokenBind, but asks for a
     * bind result parsed as BindCardResultJsonBodyModel.
     */
    final void requestBindResult() {
        initLoadingDialog();
        loadingDialog.show();

        UserModel userModel = UserModelManager.getInstance().getUser();
        String phone = "0";
        if (phoneEdit.getText().toString().equals(userModel.phone)){
            phone = "1";
        }

        HttpUtils.request(TAG, BindCardResultJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), apiHelper.bindCardRequestParams(selectedBank.bankCode, cardNumberEdit.getText().toString(), phoneEdit.getText().toString(), phone), new BindResultCallback(this));
    }


    /**
     * Looks up the outcome of an earlier bind by its request number.
     */
    void queryBindResult(String requestNo) {
        initLoadingDialog();
        loadingDialog.show();

        HttpUtils.request(TAG, BindCardResultJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),  apiHelper.bindResultQueryParams(bankName, requestNo), new BindResultQueryCallback(this));
    }

    void checkYeeRecharge(String cardNo) {
        initLoadingDialog();
        loadingDialog.show();

        HttpUtils.request(TAG, YeeRechargeCheckJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), apiHelper.yeeRechargeCheckParams(cardNo), new YeeRechargeCallback(this));
    }


    /**
     * pendingType goes straight into the status parameters.
     */
    void requestBindStatus(final int pendingType) {
        initLoadingDialog();
        loadingDialog.show();
        HttpUtils.request(TAG, BaseJsonModel.class, ApiRequestBuilder.getP2pRouterUrl(""), apiHelper.bindStatusParams(pendingType), new BindStatusCallback(this));
    }

    /**
     * True when any listed bank with bindGYL set has the selected bank's code. The loop has no
     * break, but once result is true the || skips the rest of the test. Example: with A (bindGYL
     * false) and B (bindGYL true), selecting B gives true and selecting A gives false.
     */
    final boolean isBankBound() {
        boolean result = false;
        for (BankModel bankModel : bankList) {
            result = result || (bankModel.bindGYL && selectedBank.bankCode.equals(bankModel.bankCode));
        }
        return result;
    }

    private boolean validatePhone() {
        boolean result = true;
        // A value containing * counts as valid without the format check, as with a masked account
        // phone left in place.
        if (!phoneEdit.getText().toString().contains("*")){
            if (!InputValidator.isValidPhone(phoneEdit, "请输入正确的手机号")){
                result = false;
                phoneEdit.requestFocus();
            }
        }

        return result;
    }

    /**
     * Both checks always run. Focus goes to the first field that fails, so the ID field gets focus
     * only when the name is valid.
     */
    private boolean validateNameAndId() {
        boolean result = true;
        if (!InputValidator.isValidChineseName(nameEdit, "请输入正确的名字")) {
            result = false;
            nameEdit.requestFocus();
        }

        if (!InputValidator.isValidIdCard(idCardEdit, "请输入正确的身份证信息")) {
            if (result){
                idCardEdit.requestFocus();
            }
            result = false;
        }

        return result;
    }

    /**
     * Opens card.io for the card number alone: no expiry, CVV, postal code, manual entry or
     * confirmation screen. The scan therefore goes straight back to onActivityResult under
     * requestCodeScan.
     */
    public void scanBankCard() {
        Intent scanIntent = new Intent(this, CardIOActivity.class);

        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION, true);

        startActivityForResult(scanIntent, requestCodeScan);
    }

    /**
     * Stops at the first step that is not met. An empty number gives a toast. If no bank name is
     * shown yet, it runs a server check with a dialog instead of submitting. A null selectedBank
     * gives a toast with whatever binCardNameText shows. Fewer than 14 characters gives a toast,
     * so 13 digits stop here while 14 pass.
     */
    final void submitBindCard() {

        final String cardNumber = cardNumberEdit.getText().toString();
        if (StringUtils.isEmpty(cardNumber)){
            showToast("请输入银行卡号");
        }
        else if (StringUtils.isEmpty(binCardNameText.getText().toString())){
            checkBankCard(cardNumberEdit.getText().toString(), true);
        }
        else {
            if (selectedBank == null){
                showToast(binCardNameText.getText().toString());
            }
            else {
                if (cardNumber.length() < 14) {
                    ToastHelper.getInstance().show("请确认卡号");
                } else {
                    final Bundle extras = new Bundle();
                    extras.putSerializable("model", selectedBank);
                    extras.putString("cardno", cardNumber);
                    // Authenticated users bind with the reserved phone: an already bound bank goes
                    // to the token bind, and any other bank goes to the Yee recharge check first.
                    if (UserModelManager.getInstance().getUser().authenticated) {
                        if (validatePhone()) {
                            if (isBankBound()) {
                                requestTokenBind();
                            } else {
                                checkYeeRecharge(cardNumber);
                            }
                        }
                    } else {
                        if (validateNameAndId()) {
                            // Spaces are removed from the ID number, so grouped display text is
                            // sent as one unbroken string.
                            requestBindCard(nameEdit.getText().toString(), idCardEdit.getText().toString().replace(" ", ""), extras);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        // channel is set only in initListeners, so this reflects it only if that method ran first;
        // a null channel gives the bind-card title.
        if (channel != null && channel.equals("RECHARGEACTIVITY")) {
            setTitle(R.string.common_add_bankcard);
        }else {
            setTitle(R.string.common_bindBankCard);
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        int viewID = v.getId();

        if (viewID == helpIcon.getId()) {
            Intent intent = new Intent();
            intent.putExtra("TYPE", 6);
            intent.setClass(BindBankCardActivity.this, MessageDetailActivity.class);
            startActivity(intent);
        } else if (R.id.bt_bindbankcard_next == viewID) {
            submitBindCard();
        } else if (viewID == binCardText.getId()) {
            // Started with startActivity, not for a result, so onActivityResult never sees what
            // this screen returns.
            Intent chooseIntent = new Intent(this, ChooseBankActivity.class);
            chooseIntent.putExtra("channel", "WITHDRAWACTIVITY");
            startActivity(chooseIntent);
        } else if (viewID == cameraIcon.getId()) {
            scanBankCard();
        } else if (viewID == clearIcon.getId()) {
            phoneEdit.setText("");
            phoneEdit.requestFocus();
        } else  if (viewID == msgText.getId()){
            // The help link opens an H5 page, built from this fixed path, through SchemeUtils.
            String url = ApiRequestBuilder.getH5Url("/topic/hc-card.html");
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, url, null);
        }
    }
}
