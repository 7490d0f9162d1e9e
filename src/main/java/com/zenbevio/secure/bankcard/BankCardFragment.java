/*
 * Runs a card-binding form. onCreate loads the session's PayConfig and PaymentConfig, sets
 * BankCardLayout, finds the views and wires the listeners, and every other method relies on that
 * setup. refreshBinQuery sends the first ten card digits to a cancellable query task. showBankInfo
 * applies a chosen bank, using its flag string to show idRow (holder name), phoneRow (CVV) and
 * tipRow (expiry) and prefilling masked holder data. Button states are recomputed through the
 * handler: message 1 for submit, 2 for SMS send. Submit validates, starts the shared SMS countdown
 * and runs AddParaCallback with a BankCard built from the fields, and send runs PayCallback with
 * the SMS code.
 */
package com.zenbevio.secure.bankcard;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.bankcard2.AddPayProcess;
import com.zenbevio.secure.bankcard2.BankSelector;
import com.zenbevio.secure.bankcard2.DialogFactory;
import com.zenbevio.secure.bankcard2.ExpiryDialog;
import com.zenbevio.secure.bankcard2.PayDialog;
import com.zenbevio.secure.bankcard2.SmsVerifyDialog;
import com.zenbevio.secure.bankcard2.SmsVerifyDialog2;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PaymentConfig;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.res.BankCardLayout;
import com.zenbevio.secure.d.PayConstants;
import com.zenbevio.secure.d.ViewIds;
import com.zenbevio.secure.transaction.CardNoQueryTask;
import com.zenbevio.secure.util.BankCardUtils;
import com.zenbevio.secure.util.ConfigManager;
import com.zenbevio.secure.util.IdNumberValidator;
import com.zenbevio.secure.util.InputValidator;
import com.zenbevio.secure.util.PayUtils;
import com.zenbevio.secure.widget.CountdownCallback;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SmsCountdown;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 添加银行卡页面。
 */
@NBSInstrumented
public class BankCardFragment extends BasePage implements View.OnClickListener {

    Button submitButton;
    private Button sendSmsButton;
    EditText idNumberEdit;
    EditText cvvEdit;
    EditText phoneEdit;
    InputSmsEditText smsEdit;
    private ImageView bankListIcon;
    private ImageView payIntroIcon;
    private TextView agreementHint;
    private TextView bankNameText;
    private TextView bankLimitText;
    private TextView agreementLink;
    private TextView bankTitle1;
    private TextView bankTitle2;
    private TextView bankSupportLink;
    private TextView payIntroLink;
    EditText cardNumberEdit;
    EditText nameEdit;
    
    View bankCardRow;
    View bankRow2;
    private View idRow;
    View tipRow;
    View phoneRow;
    private View spacerRow;
    private View dividerRow;
    
    TextView expiryText;
    TextView hintText;
    
    private ImageView bankHelpIcon;
    private ImageView nameHelpIcon;
    private ImageView idHelpIcon;
    
    private LinearLayout contentLayout;
    private LinearLayout footerLayout;
    
    private Dialog dateDialog;

    AddPayProcess bankSelector;
    
    /**
     * Bank last applied by showBankInfo. buildBankCard dereferences it, so a bank must be chosen
     * before submit. hasFlag and the pay-intro clicks also read it.
     */
    BankItem selectedBank;
    private BankItem initialBank;
    
    /**
     * Read once in findViews to preset the expiry text to the current month and year.
     */
    final Calendar calendar = Calendar.getInstance();
    
    /**
     * When non-empty, validateInput parses it as the exact digit count a non-credit card must
     * have. For example, "16" rejects a 19-digit number.
     */
    String cardLength;
    /**
     * Sent as the fourth parameter of both requests. When it is "1", the next showBankInfo, or a
     * refreshBinQuery with a bank chosen, restores the row layout and sets it back to "0".
     */
    String pendingMode = "0";
    
    /**
     * These hold the unmasked values behind the masked prefills: savedIdNumber keeps
     * userInfo.holderName and savedName keeps userInfo.idNumber. When a field still shows the
     * masked form, validateInput and buildBankCard swap the saved value back in.
     */
    private String savedIdNumber = "";
    private String savedName = "";
    
    /**
     * Shared countdown from SmsCountdown.getInstance(4), assigned at the end of onCreate. While it
     * runs, updateSubmitButton keeps submit disabled.
     */
    SmsCountdown smsTimer = null;
    
    SmsVerifyDialog2 pendingRequest = null;
    PayConfig cardConfig;
    private SessionInfo pageData;
    PaymentConfig userInfo;
    
    PayDialog payDialog;
    
    boolean isCreditCard = false;
    /**
     * Running BIN query. queryBin cancels it and replaces it when a different BIN arrives.
     */
    CardNoQueryTask queryTask = null;
    /** 最近查询的银行卡号缓存 */
    String lastQueryKey = "";
    
    SmsVerifyDialog smsCountdown = null;
    
    /**
     * Target of messages 1 and 2, which recompute the submit and send buttons. Posting rather than
     * calling directly defers the refresh to the handler's looper.
     */
    Handler handler = new BankCardHandler(this);
    /** 倒计时回调 */
    CountdownCallback keyboardListener = new CountdownListener(this);
    
    private String extraPayload = "";

    /**
     * 选中银行后刷新各输入行
     * @param bank
     */
    void showBankInfo(BankItem bank, int titlePosition) {
        this.selectedBank = bank;
        // A "1" here means rows may have been moved or shown by applyFieldMask. restoreRows puts
        // them back in order and hides them before the flags below decide visibility again.
        if (pendingMode.equals("1")) {
            restoreRows();
            pendingMode = "0";
        }
        smsEdit.setText("");
        // Position 1 shows the card row and labels bankTitle1, while position 2 only relabels
        // bankTitle2. cardType "1" picks the credit label and anything else picks the debit label.
        if (titlePosition == 1) {
            this.bankCardRow.setVisibility(View.VISIBLE);
            final String cardTypeLabel = (bank.cardType.equals("1")) ? PayConstants.CREDIT_CARD_NAME
                    : PayConstants.DEBIT_CARD_NAME;
            this.bankTitle1.setText(bank.bankName + "  " + cardTypeLabel);
        }
        else if (titlePosition == 2) {
            final String cardTypeLabel = (bank.cardType.equals("1")) ? PayConstants.CREDIT_CARD_NAME
                    : PayConstants.DEBIT_CARD_NAME;
            this.bankTitle2.setText(bank.bankName + "  " + cardTypeLabel);
        }
        contentLayout.setVisibility(View.VISIBLE);
        footerLayout.setVisibility(View.VISIBLE);
        
        // 按银行的标志位决定各输入行是否显示
        String proMode = BankCardUtils.getFieldFlags(cardConfig, bank);
        
        // Flags are read by index: index 1 (or a non-empty prefilled holder name) shows idRow,
        // index 5 shows phoneRow and index 6 shows tipRow. The length checks make a short or null
        // string hide the row instead of throwing. Because && binds tighter than ||, a holder name
        // alone shows idRow even with null flags. Example: "0100011" shows all three rows.
        if (proMode != null && proMode.length() >= 2 && proMode.charAt(1) == '1'
                || !PayUtils.isEmpty(userInfo.holderName)) {
            
            idRow.setVisibility(View.VISIBLE);
        }
        else {
            idRow.setVisibility(View.GONE);
        }
        
        if (proMode != null && proMode.length() >= 6 && proMode.charAt(5) == '1') {
            
            phoneRow.setVisibility(View.VISIBLE);
        }
        else {
            phoneRow.setVisibility(View.GONE);
        }
        if (proMode != null && proMode.length() >= 7 && proMode.charAt(6) == '1') {
            
            tipRow.setVisibility(View.VISIBLE);
        }
        else {
            tipRow.setVisibility(View.GONE);
        }

        // Prefills the holder name (only when idRow is shown) and the ID number in masked form.
        // With lockFlag or bindMode "1", the name and ID fields also lose their key listeners and
        // focusability, so the prefilled values cannot be edited.
        if (this.userInfo != null) {
            if (userInfo.lockFlag.equals("1") || userInfo.bindMode.equals("1")) {
                // 回填后锁定输入
                if (idRow.getVisibility() == View.VISIBLE) {
                    this.savedIdNumber = userInfo.holderName;
                    this.nameEdit.setText(PayUtils.maskName(savedIdNumber));
                }
                this.savedName = userInfo.idNumber;
                this.idNumberEdit.setText(PayUtils.maskIdNumber(savedName));
                idRow.setOnKeyListener(null);
                idRow.setFocusable(false);
                nameEdit.setOnKeyListener(null);
                nameEdit.setFocusable(false);
                idNumberEdit.setOnKeyListener(null);
                idNumberEdit.setFocusable(false);
            }
            else {
                if (idRow.getVisibility() == View.VISIBLE) {
                    this.savedIdNumber = userInfo.holderName;
                    this.nameEdit.setText(PayUtils.maskName(savedIdNumber));
                }
                this.savedName = userInfo.idNumber;
                this.idNumberEdit.setText(PayUtils.maskIdNumber(savedName));
            }
        }
        // Posted last so the submit button is recomputed against the row visibility just set.
        handler.obtainMessage(1).sendToTarget();
    }

    /** 按二进制标志位补充显示输入行 */
    void applyFieldMask(boolean shouldFocus, String flags) {
        // An empty flag string leaves the layout as it is.
        if (PayUtils.isEmpty(flags)) {
            return;
        }
        View focusTarget = null;
        // The flags are parsed as a binary number, so bits count from the right. For a seven-digit
        // string, 0x40 is the first digit, 0x04 the fifth and 0x02 the sixth. Example: "1000110"
        // is 70, which sets all three.
        int fl = Integer.parseInt(flags, 2);
        // Only a row that is currently GONE is touched: removing and re-adding it moves it to the
        // end of contentLayout before it is shown. No row is ever hidden here.
        if ((fl & 0x40) != 0 && idRow.getVisibility() == View.GONE) {
            contentLayout.removeView(idRow);
            contentLayout.addView(idRow);
            idRow.setVisibility(View.VISIBLE);
            // Focus goes to the first row revealed, preferring the name field over phoneRow.
            // Revealing tipRow never moves focus, and shouldFocus false reveals rows without
            // moving focus.
            focusTarget = focusTarget != null ? focusTarget : nameEdit;
        }
        if ((fl & 0x04) != 0 && phoneRow.getVisibility() == View.GONE) {
            contentLayout.removeView(phoneRow);
            contentLayout.addView(phoneRow);
            phoneRow.setVisibility(View.VISIBLE);
            focusTarget = focusTarget != null ? focusTarget : phoneRow;
        }
        if ((fl & 0x02) != 0 && tipRow.getVisibility() == View.GONE) {
            contentLayout.removeView(tipRow);
            contentLayout.addView(tipRow);
            tipRow.setVisibility(View.VISIBLE);
        }
        if (focusTarget != null && shouldFocus) {
            focusTarget.requestFocus();
        }
    }

    /**
     * Turns focus back on, including in touch mode, before requesting it. showBankInfo may have
     * made fields non-focusable, and requestFocus does nothing on a non-focusable view.
     */
    void focusView(View target) {
        target.setFocusable(true);
        target.setFocusableInTouchMode(true);
        target.requestFocus();
    }

    /**
     * Reads flag characters 0, 1, 3 and 4 to show the bank, name, ID and pay-intro help icons, all
     * with the same ll_help_hint drawable; character 2 is not read. The string needs at least five
     * characters. Any non-empty string also shows payIntroLink, whatever its flags say.
     */
    void showHintIcons(String cardFlags) {
        if (PayUtils.isEmpty(cardFlags)) {
            return;
        }
        Drawable iconDrawable = PayUtils.getDrawable(activity, "ll_help_hint");
        if (cardFlags.charAt(0) == '1') {
            bankHelpIcon.setVisibility(View.VISIBLE);
            bankHelpIcon.setImageDrawable(iconDrawable);
        }
        if (cardFlags.charAt(1) == '1') {
            nameHelpIcon.setVisibility(View.VISIBLE);
            nameHelpIcon.setImageDrawable(iconDrawable);
        }
        if (cardFlags.charAt(3) == '1') {
            idHelpIcon.setVisibility(View.VISIBLE);
            idHelpIcon.setImageDrawable(iconDrawable);
        }
        if (cardFlags.charAt(4) == '1') {
            payIntroIcon.setVisibility(View.VISIBLE);
            payIntroIcon.setImageDrawable(iconDrawable);
            payIntroIcon.setOnClickListener(this);
        }
        payIntroLink.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the selected bank's flag string under the key bankCode followed by cardType and
     * reports whether the character at position is '1'. A missing map, a missing key or a string
     * under seven characters gives false, so positions 0 to 6 never run past the end.
     */
    final boolean hasFlag(int position) {
        final String cardFlags;
        if (cardConfig.cardFlagMap != null) {
            cardFlags = (String) cardConfig.cardFlagMap.get(selectedBank.bankCode + selectedBank.cardType);
        }
        else {
            cardFlags = null;
        }
        return cardFlags != null && cardFlags.length() >= 7 && (cardFlags.charAt(position) == '1');
    }

    /**
     * 监听输入事件
     */
    private void bindListeners() {
        // Every watcher and click target receives this fragment. All clicks land in onClick, which
        // tells the views apart by reference.
        this.cardNumberEdit.addTextChangedListener(new CardNumberWatcher2(this));

        // 持卡人监听事件
        this.nameEdit.addTextChangedListener(new MessageWatcher(this));
        // 身份证的事件监听
        this.idNumberEdit.addTextChangedListener(new IdCardWatcher(this));
        // 信用卡过期时间的事件监听
        this.expiryText.setOnFocusChangeListener(new FocusChangeListener(this));
        this.expiryText.addTextChangedListener(new InputWatcher(this));

        this.cvvEdit.addTextChangedListener(new ExpiryWatcher(this));
        this.phoneEdit.addTextChangedListener(new CardSpacingWatcher(this));
        // 短信验证码监听
        this.smsEdit.addTextChangedListener(new SmsTextWatcher(this));

        agreementLink.setOnClickListener(this);
        bankTitle2.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        expiryText.setOnClickListener(this);

        bankHelpIcon.setOnClickListener(this);
        nameHelpIcon.setOnClickListener(this);
        idHelpIcon.setOnClickListener(this);
        payIntroIcon.setOnClickListener(this);
        bankListIcon.setOnClickListener(this);
        bankSupportLink.setOnClickListener(this);
        payIntroLink.setOnClickListener(this);
    }

    /** 恢复到全部隐藏的初始状态 */
    private void resetForm() {
        bankCardRow.setVisibility(View.GONE);
        bankRow2.setVisibility(View.GONE);
        idRow.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
        bankTitle2.setText(PayConstants.bankHint);
        // Only the CVV and hint are cleared; card number, name, ID and phone text stay as typed.
        cvvEdit.setText("");
        hintText.setText("");
        hintText.setVisibility(View.GONE);
        pendingMode = "0";
    }

    private void restoreRows() {
        // Rebuilds contentLayout in its fixed order, undoing any moves made by applyFieldMask,
        // then hides the three flag-driven rows and the hint. spacerRow and dividerRow keep their
        // visibility. The null check covers only the layout, so the row fields must already be
        // found.
        if (contentLayout != null) {
            contentLayout.removeAllViews();
            contentLayout.addView(idRow);
            contentLayout.addView(spacerRow);
            contentLayout.addView(tipRow);
            contentLayout.addView(phoneRow);
            contentLayout.addView(dividerRow);
            contentLayout.addView(hintText);
        }
        idRow.setVisibility(View.GONE);
        tipRow.setVisibility(View.GONE);
        phoneRow.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
    }

    final void updateSendButton() {
        String smsCode = smsEdit.getText().toString().replace(" ", "");
        // Enabled only when the form passes validateInput and an SMS code is present.
        // validateInput shows toasts and clears hidden fields, so each call here can do the same.
        if (validateInput() && !PayUtils.isEmpty(smsCode)) {
            sendSmsButton.setEnabled(true);
        }
        else {
            sendSmsButton.setEnabled(false);
        }
    }

    final void updateSubmitButton() {
        // 持卡人
        String holderName = VdsAgent.trackEditTextSilent(nameEdit).toString().replace(" ", "");
        // 证件号
        String idNumber = VdsAgent.trackEditTextSilent(idNumberEdit).toString().replace(" ", "");
        // 手机号
        String phoneNumber = VdsAgent.trackEditTextSilent(phoneEdit).toString().replace(" ", "");
        // 安全码
        String securityCode = VdsAgent.trackEditTextSilent(cvvEdit).toString().replace(" ", "");
        // Submit stays disabled while the SMS countdown runs. Otherwise the required fields depend
        // on the two flag rows: ID number and phone are always needed, idRow adds the holder name
        // and phoneRow adds the CVV. This only checks for emptiness, on the text as shown, masked
        // or not.
        if (!smsTimer.isFinished()) {
            submitButton.setEnabled(false);
        }
        else if (idRow.getVisibility() == View.VISIBLE && phoneRow.getVisibility() == View.VISIBLE) {
            if (PayUtils.isEmpty(holderName) || PayUtils.isEmpty(idNumber)
                    || PayUtils.isEmpty(phoneNumber) || PayUtils.isEmpty(securityCode)) {

                submitButton.setEnabled(false);
            }
            else {
                submitButton.setEnabled(true);
            }
        }
        else if (idRow.getVisibility() == View.VISIBLE && phoneRow.getVisibility() == View.GONE) {
            if (PayUtils.isEmpty(holderName) || PayUtils.isEmpty(idNumber)
                    || PayUtils.isEmpty(phoneNumber)) {
                submitButton.setEnabled(false);
            }
            else {
                submitButton.setEnabled(true);
            }
        }
        else if (idRow.getVisibility() == View.GONE && phoneRow.getVisibility() == View.VISIBLE) { 
            if (PayUtils.isEmpty(idNumber)
                    || PayUtils.isEmpty(phoneNumber) || PayUtils.isEmpty(securityCode)) {
                submitButton.setEnabled(false);
            }
            else {
                submitButton.setEnabled(true);
            }
        }
        else if (idRow.getVisibility() == View.GONE && phoneRow.getVisibility() == View.GONE) {
            if (PayUtils.isEmpty(idNumber) || PayUtils.isEmpty(phoneNumber)) {

                submitButton.setEnabled(false);
            }
            else {
                submitButton.setEnabled(true);
            }
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, showing one toast for it; an
     * empty CVV fails without a toast. Returns true only when all checks pass.
     */
    private boolean validateInput() {
        // 银行卡号
        int bankCardLength = VdsAgent.trackEditTextSilent(cardNumberEdit).toString().replace(" ", "").length();
        // 持卡人
        String holderName = VdsAgent.trackEditTextSilent(nameEdit).toString().replace(" ", "");
        // A field still showing the masked prefill is swapped for the raw saved value, so a
        // locked, masked entry is validated against the real data. The ID comparison ignores case.
        if (PayUtils.maskName(savedIdNumber).equals(holderName)) {
            holderName = savedIdNumber;
        } else {
            holderName = VdsAgent.trackEditTextSilent(nameEdit).toString().replace(" ", "");
        }
        // 证件号
        String idNumber = VdsAgent.trackEditTextSilent(idNumberEdit).toString().replace(" ", "");
        if (PayUtils.maskIdNumber(savedName).equalsIgnoreCase(idNumber)) {
            idNumber = savedName;
        } else {
            idNumber = VdsAgent.trackEditTextSilent(idNumberEdit).toString().replace(" ", "");
        }
        // 手机号
        String phoneNumber = VdsAgent.trackEditTextSilent(phoneEdit).toString().replace(" ", "");
        // 安全码
        String securityCode = VdsAgent.trackEditTextSilent(cvvEdit).toString().replace(" ", "");

        // idRow gates the holder-name check and phoneRow gates the three-digit CVV check. When a
        // row is hidden, its input is cleared instead of checked.
        if (idRow.getVisibility() == View.VISIBLE) {
            if (!InputValidator.isValidName(holderName)) {
                PayUtils.showToast(activity, PayConstants.invalidNameMsg, 0);
                return false;
            }
        } else {
            nameEdit.setText("");
        }

        if (phoneRow.getVisibility() == View.VISIBLE) {
            if (PayUtils.isEmpty(securityCode)) {
                return false;
            } else if (securityCode.length() != 3) {
                PayUtils.showToast(activity, PayConstants.invalidCvvMsg, 0);
                return false;
            }
        } else {
            cvvEdit.setText("");
        }

        // Every card must have 14 to 19 digits once spaces are removed. A non-credit card must
        // also match cardLength when that is set, so with cardLength "16" a 17-digit number fails.
        if (isCreditCard) {
            if ((bankCardLength < 14) || (bankCardLength > 19)) {
                PayUtils.showToast(activity, PayConstants.invalidCardNoMsg, 0);
                return false;
            }
        }
        else {
            if ((bankCardLength < 14) || (bankCardLength > 19)) {
                PayUtils.showToast(activity, PayConstants.invalidCardNoMsg, 0);
                return false;
            }

            if (!PayUtils.isEmpty(cardLength) && (bankCardLength != Integer.valueOf(cardLength))) {
                PayUtils.showToast(activity, PayConstants.invalidCardNoMsg, 0);
                return false;
            }
        }
        // ID number and phone are checked whatever rows are shown, matching updateSubmitButton,
        // which always requires them.
        if (!IdNumberValidator.isValid(idNumber)) {
            PayUtils.showToast(activity, PayConstants.invalidIdNumberMsg, 0);
            return false;
        }
        if (!InputValidator.isValidPhone(phoneNumber)) {
            PayUtils.showToast(activity, PayConstants.invalidPhoneMsg, 0);
            return false;
        }
        return true;
    }

    private void showCardInfo() {
        // Shows the order name, and the amount followed by its unit text, from the session's
        // PaymentConfig.
        bankNameText.setText(pageData.getPaymentConfig().orderName);
        bankLimitText.setText(pageData.getPaymentConfig().amount + PayConstants.amountUnit);
    }

    /**
     * 查找页面控件并设置初始文本
     */
    private void findViews() {
        bankCardRow = this.findViewById(ViewIds.bankCardRow);
        bankRow2 = this.findViewById(ViewIds.bankRow2);
        contentLayout = (LinearLayout) this.findViewById(ViewIds.contentLayout);
        footerLayout = (LinearLayout) this.findViewById(ViewIds.footerLayout);

        idRow = this.findViewById(ViewIds.idRow);
        tipRow = this.findViewById(ViewIds.tipRow);
        phoneRow = this.findViewById(ViewIds.phoneRow);
        spacerRow = this.findViewById(ViewIds.spacerRow);
        dividerRow = this.findViewById(ViewIds.dividerRow);
        
        this.bankNameText = (TextView) this.findViewById(ViewIds.bankNameText);
        this.bankLimitText = (TextView) this.findViewById(ViewIds.bankLimitText);
        this.agreementLink = (TextView) this.findViewById(ViewIds.agreementLink);
        
        hintText = (TextView) this.findViewById(ViewIds.hintText);

        // The agreement text is chosen by bindMode. Its characters from index 2 to the end are
        // coloured blue, and the first two keep the default colour.
        SpannableString ss = new SpannableString(userInfo.bindMode.equals("1") ?
                PayConstants.agreementTextAlt : PayConstants.agreementText);
        ss.setSpan(new ForegroundColorSpan(PayUtils.getColor(activity, "ll_stand_blue_color")), 2,
                ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementLink.setText(ss);
        expiryText = (TextView) this.findViewById(ViewIds.expiryText);
        // Calendar.MONTH is zero-based, so March gives 2 + 1 = 3, padded to "03".
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String monStr = (month < 10) ? ("0" + month) : ("" + month);
        String yearStr = "" + year;
        expiryText.setText(String.format(Locale.getDefault(), PayConstants.EXPIRY_FORMAT, monStr, yearStr));

        bankTitle1 = (TextView) this.findViewById(ViewIds.bankTitle1);
        bankTitle2 = (TextView) this.findViewById(ViewIds.bankTitle2);
        
        bankHelpIcon = (ImageView) this.findViewById(ViewIds.bankHelpIcon);
        nameHelpIcon = (ImageView) this.findViewById(ViewIds.nameHelpIcon);
        idHelpIcon = (ImageView) this.findViewById(ViewIds.idHelpIcon);
        
        payIntroIcon = (ImageView) this.findViewById(ViewIds.payIntroIcon);
        
        cardNumberEdit = (EditText) this.findViewById(ViewIds.cardNumberEdit);
        nameEdit = (EditText) this.findViewById(ViewIds.nameEdit);
        idNumberEdit = (EditText) this.findViewById(ViewIds.idNumberEdit);
        cvvEdit = (EditText) this.findViewById(ViewIds.cvvEdit);
        phoneEdit = (EditText) this.findViewById(ViewIds.phoneEdit);
        smsEdit = (InputSmsEditText) this.findViewById(ViewIds.smsEdit);
        
        submitButton = (Button) this.findViewById(ViewIds.submitButton);
        sendSmsButton = (Button) this.findViewById(ViewIds.sendSmsButton);               

        bankListIcon = (ImageView) this.findViewById(ViewIds.bankListIcon);
        
        agreementHint = (TextView) this.findViewById(ViewIds.agreementHint);
        // userInfo must already be set, since bindMode picks the agreement hint and flagPayProduct
        // feeds the support link; onCreate loads it before calling here.
        if (userInfo.bindMode.equals("0"))
            agreementHint.setText(PayConstants.agreementHintMode0);
        else if (userInfo.bindMode.equals("1"))
            agreementHint.setText(PayConstants.agreementHintMode1);
        else
            agreementHint.setText(PayConstants.agreementHintDefault);
        
        bankSupportLink = (TextView) this.findViewById(ViewIds.bankSupportLink);
        bankSupportLink.setText(String.format(Locale.getDefault(),
                PayConstants.bankSupportFormat, BankCardUtils.getProductName(activity, userInfo.flagPayProduct)));
        payIntroLink = (TextView) this.findViewById(ViewIds.payIntroLink);
    }

    /**
     * Returns the first ten digits of the preset card number or, without one, of the typed number
     * with spaces removed. Anything shorter comes back whole, e.g. "1234 5678" gives "12345678".
     */
    final String getCardBin() {
        String str;
        if (!PayUtils.isEmpty(userInfo.cardNo)) {
            str = userInfo.cardNo;
        } else {
            str = VdsAgent.trackEditTextSilent(cardNumberEdit).toString().replace(" ", "");
        }
        if (str.length() >= 10) {
            str = str.substring(0, 10);
        }
        return str;
    }

    @Override
    public void onResume() {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Session data is loaded first because findViews reads userInfo. setContentView must come
        // before findViews, and findViews must come before showCardInfo and bindListeners, which
        // use the found views.
        pageData = ConfigManager.getSession(activity.sessionKey);
        cardConfig = pageData.getPayConfig();
        userInfo = pageData.getPaymentConfig();

        BankCardLayout ui = new BankCardLayout(activity);
        activity.setContentView(ui);
        
        initialBank = activity.getIntent().getParcelableExtra("EXTRA_KEY_BANK_ITEM");
        // 初始化view
        findViews();
        showCardInfo();
        // 初始化监听事件
        bindListeners();
        // smsTimer is assigned last, so updateSubmitButton, which dereferences it, depends on
        // onCreate having finished.
        smsTimer = SmsCountdown.getInstance(4);
        smsTimer.setCountdownCallback(keyboardListener);
    }

    public void queryBin(String bin) {
        // Skips the request when the running task already has this BIN or when the BIN equals
        // lastQueryKey. Otherwise it cancels any previous task and starts a new one with {bin,
        // "1"}, through NBSAsyncTaskInstrumentation when the task is an AsyncTask.
        if (queryTask == null || !queryTask.cardNo.equals(bin)) {
            if (lastQueryKey.equals(bin)) {
                return;
            }
            if (queryTask != null) {
                queryTask.cancel(true);
                queryTask = null;
            }
            queryTask = new BankItemQueryTask(this, activity, pageData, 0);
            CardNoQueryTask task = queryTask;
            String[] params = {bin, "1"};
            if (!(task instanceof AsyncTask)) {
                task.execute(params);
            } else {
                NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onPause() {}

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        // A preset card number is shown masked and made non-focusable. getCardBin, refreshBinQuery
        // and buildBankCard then read userInfo.cardNo instead of this field.
        if (!PayUtils.isEmpty(userInfo.cardNo)) {
            cardNumberEdit.setText(PayUtils.maskCardNumber(userInfo.cardNo));
            cardNumberEdit.setOnKeyListener(null);
            cardNumberEdit.setFocusable(false);
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses whichever of the three dialogs is still showing as the page goes away.
        PayUtils.dismissDialog(payDialog);

        if (smsCountdown != null) {
            if (smsCountdown.isShowing()) {
                smsCountdown.dismissDialog();
            }
        }
        if (pendingRequest != null && pendingRequest.isShowing()) {
            pendingRequest.dismiss();
        }
    }

    protected void refreshBinQuery() {
        String normalizedBin;
        // With ten or more digits it queries the first ten and, if pendingMode is "1" and a bank
        // is chosen, re-applies that bank at position 1, which rebuilds the rows. Fewer digits
        // clear lastQueryKey, so the same BIN is queried again once retyped, and reset the form.
        if (!PayUtils.isEmpty(userInfo.cardNo)) {
            normalizedBin = userInfo.cardNo;
        }
        else {
            normalizedBin = VdsAgent.trackEditTextSilent(cardNumberEdit).toString().replace(" ", "");            
        }
        if (normalizedBin.length() >= 10) {
            queryBin(normalizedBin.substring(0, 10));
            if (pendingMode.equals("1") && selectedBank != null) {
                showBankInfo(selectedBank, 1);
            }
        }
        else {
            lastQueryKey = "";
            resetForm();
        }

        // A running SMS countdown is stopped, so updateSubmitButton no longer holds submit
        // disabled after the card number changes.
        if (!smsTimer.isFinished()) {
            smsTimer.cancel();
        }
    }

    public BankCard buildBankCard() {
        // Gathers the form into a BankCard. Hidden rows contribute empty strings (expiry, CVV) or
        // the prefilled holder name, and selectedBank must be non-null.
        BankCard bankCard = new BankCard();
        String cardNumber = !PayUtils.isEmpty(userInfo.cardNo) ?
                userInfo.cardNo : VdsAgent.trackEditTextSilent(cardNumberEdit).toString().replace(" ", "");
        String name = VdsAgent.trackEditTextSilent(nameEdit).toString().replace(" ", "");
        String idNumber = VdsAgent.trackEditTextSilent(idNumberEdit).toString().replace(" ", "");
        String phoneNumber = VdsAgent.trackEditTextSilent(phoneEdit).toString().replace(" ", "");
        // 读取日期文本区域的文本
        String expiryStr = expiryText.getText().toString().replace(" ", "");
        String cvvStr = VdsAgent.trackEditTextSilent(cvvEdit).toString().replace(" ", "");
        // validate takes the two characters before the last one, then the first two.
        // showDatePicker reads the month from the first two and the year from the four characters
        // before the last, so this yields the year's last two digits followed by the month.
        if (tipRow.getVisibility() == View.VISIBLE) {
            bankCard.validate = new StringBuilder().append(expiryStr.substring(
                    expiryStr.length() - 3, expiryStr.length() - 1))
                    .append(expiryStr.substring(0, 2)).toString();
        } else {
            bankCard.validate = "";
        }
        if (phoneRow.getVisibility() == View.VISIBLE) {
            bankCard.cvv2 = cvvStr;
        } else {
            bankCard.cvv2 = "";
        }
        if (idRow.getVisibility() == View.VISIBLE) {
            if (PayUtils.maskName(savedIdNumber).equals(name)) {
                bankCard.acctName = savedIdNumber;
            } else {
                bankCard.acctName = name;
            }
        } else {
            // With idRow hidden, the prefilled holder name is used whatever bindMode is.
            if (userInfo.bindMode.equals("1")) {
                bankCard.acctName = userInfo.holderName;
            } else {
                bankCard.acctName = userInfo.holderName;
            }
        }

        bankCard.bankName = selectedBank.bankName;
        bankCard.bankCode = selectedBank.bankCode;
        bankCard.cardType = selectedBank.cardType;
        bankCard.cardNo = cardNumber;
        // As in validateInput, a still-masked ID number is replaced by the raw saved value,
        // comparing without case.
        if (PayUtils.maskIdNumber(savedName).equalsIgnoreCase(idNumber)) {
            bankCard.idNo = savedName;
        } else {
            bankCard.idNo = idNumber;
        }
        bankCard.bindMob = phoneNumber;
        return bankCard;
    }

    public void showDatePicker() {
        // Reads the month from the first two characters and the year from the four before the
        // last. A new dialog opens only when none is showing, so repeated taps or focus changes do
        // not stack dialogs.
        String dateStr = expiryText.getText().toString().trim();
        int year = Integer.parseInt(dateStr.substring
                (dateStr.length() - 5, dateStr.length() - 1));
        int month = Integer.parseInt(dateStr.substring(0, 2));

        if (dateDialog == null || !dateDialog.isShowing()) {
            dateDialog =
                    ExpiryDialog.showExpiryDialog(activity, year, month, new ExpiryDateListener(this));
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The two tracing calls bracket the whole dispatch, and every branch falls through to
        // onClickEventExit.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        if (v == agreementLink) {
            Intent intent = new Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "Agreement");
            startPage(intent);
        }
        else if (v == submitButton) {
            // Submit validates, starts the SMS countdown (which keeps submit disabled) and shows
            // the formatted card number and amount in the SMS field. It then runs AddParaCallback
            // with the token, two empty strings and pendingMode.
            if (validateInput()) {
                smsTimer.start();
                BankCard bankCard = buildBankCard();
                smsEdit.setCardInfo(PayUtils.formatCardNo(bankCard.cardNo), pageData
                        .getPaymentConfig().amount);
                AddParaCallback addCallback = new AddParaCallback(this, activity, pageData, bankCard, 0);
                String[] params = {pageData.getPayConfig().token, "", "", pendingMode};
                if (!(addCallback instanceof AsyncTask)) {
                    addCallback.execute(params);
                } else {
                    NBSAsyncTaskInstrumentation.execute((AsyncTask) addCallback, params);
                }
            }
        }
        else if (v == sendSmsButton) {
            // Sending rebuilds the card from the current fields and runs PayCallback with the SMS
            // code in the third slot. updateSendButton only enables this button after
            // validateInput passes.
            String smsCode = smsEdit.getText().toString().replace(" ", "");
            BankCard bankCard = buildBankCard();
            PayCallback payCallback = new PayCallback(this, activity, pageData, bankCard, PayConstants.PAYING_MESSAGE, bankCard);
            String[] params = {pageData.getPayConfig().token, "", smsCode, pendingMode};
            if (!(payCallback instanceof AsyncTask)) {
                payCallback.execute(params);
            } else {
                NBSAsyncTaskInstrumentation.execute((AsyncTask) payCallback, params);
            }
        }
        else if (v == bankTitle2 || v == bankListIcon) {
            // Opens the bank selector with the supported and credit bank lists and the current
            // choice; the callback receives this fragment.
            List supportSystems = cardConfig.supportBanks;
            final List creditBanks = cardConfig.creditBanks;
            BankSelector.showBankSelector(activity, supportSystems, creditBanks, selectedBank, new BankItemCallback(this));
        }
        else if (v == bankHelpIcon) {
            Intent intent = new Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "PayIntro");
            intent.putExtra("EXTRA_SUPPORT_BANKITEM", selectedBank);
            startPage(intent);
        }
        else if (v == nameHelpIcon || v == idHelpIcon) {
            // Any earlier help dialog is dismissed before a new one is created, so payDialog
            // tracks only one. The message embeds the service phone from PayConfig.
            PayUtils.dismissDialog(payDialog);
            payDialog = DialogFactory.createConfirmDialog(activity, String.format(Locale.getDefault(),
                    PayConstants.helpDialogFormat, cardConfig.servicePhone), null, new SubmitClickListener(this));
            payDialog.setConfirmText(PayConstants.helpDialogButton);
        }
        else if (v == expiryText) {
            showDatePicker();
        }
        else if (v == bankSupportLink) {
            startPage(new Intent(activity, BaseActivity.class).putExtra(
                    "activity_proxy", "BankSupport"));
        }
        else if (v == payIntroLink) {
            Intent intent = new Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "PayIntro");
            intent.putExtra("EXTRA_SUPPORT_BANKITEM", selectedBank);
            startPage(intent);
        }
        else if (v == payIntroIcon) {
            Intent intent = new Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "PayIntro");
            intent.putExtra("EXTRA_SUPPORT_BANKITEM", selectedBank);
            startPage(intent);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
