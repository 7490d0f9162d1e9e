/*
 * Runs the card sign page. buildView creates the fields for the card found by the sign init, and
 * onCreate wires watchers, the expiry picker and the two buttons to them. Every input change ends
 * in updateInputState, which enables the code button once the card fields are complete and no
 * countdown runs, and enables the confirm button once a code is typed as well. Both buttons go
 * through sign, which reads the expiry, CVV2 and mobile number from the fields and hands them with
 * the code to a PayResultCallback task. The credit-card fields count only while prefixRow is
 * visible.
 */
package com.zenbevio.secure.bankcard;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.zenbevio.secure.bankcard2.ExpiryDialog;
import com.zenbevio.secure.d.ColorConfig;
import com.zenbevio.secure.d.PositiveButtonStyle;
import com.zenbevio.secure.d.PayConstants;
import com.zenbevio.secure.model.CardAuthResult;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.util.ConfigManager;
import com.zenbevio.secure.util.PayUtils;
import com.zenbevio.secure.widget.CountdownCallback;
import com.zenbevio.secure.widget.SmsCountdown;

import java.util.Calendar;
import java.util.Locale;

/**
 * The card sign page (sign card mode): the card found by the sign init, then for a credit card its
 * expiry date and CVV2 (the prefix row), the bank's mobile number and the SMS code. "获取验证码"
 * sends the sign request without a code (the server sends one), "确认" sends it with the code; the
 * signed agreement goes back to the merchant.
 */
public class PayFlowController extends BasePage {

    /**
     * Set when the page object is made, and only its year and month are used, to seed the expiry
     * picker; Calendar.MONTH is zero-based, so +1 turns 2 (March) into 3.
     */
    final Calendar calendar = Calendar.getInstance();
    /**
     * Holds the bank's mobile number; it is a phone input capped at 13 characters so spaces fit,
     * and cardFieldsDone and sign strip the spaces and expect 11 digits.
     */
    EditText cardNoInput;
    /**
     * The SMS code field, up to 6 digits; the confirm button sends its trimmed text as the code.
     */
    EditText nextInput;
    /**
     * Holds the expiry and CVV2 rows and is visible only for a credit card; that visibility
     * decides whether cardFieldsDone checks them and whether sign sends them.
     */
    View prefixRow;
    EditText prefixInput;
    TextView expiryText;
    private TextView helpText;
    private Button codeButton;
    private Button confirmButton;
    private SessionInfo session;
    private CardAuthResult authResult;
    private SmsCountdown countdown;

    /**
     * Ignores msg.what, so any message posted here just recomputes both button states.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1: a card field changed, 2: the SMS code changed
            updateInputState();
        }
    };

    /**
     * Shows the help line when the server marks any field as needing help.
     */
    static void showBinaryHelp(PayFlowController owner, String flags) {
        // flags is a string of '0' and '1' characters and must not be null; any '1' shows the
        // line, so "0100" shows it and "0000" hides it.
        owner.helpText.setVisibility(flags.indexOf('1') >= 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The session must already hold the card auth result, because buildView reads authResult
        // to pick the card label and the credit layout.
        session = ConfigManager.getSession(activity.sessionKey);
        authResult = session.getCardAuthResult();
        // buildView assigns every view field, so it has to run before any listener below is
        // attached.
        setPageView(buildView());
        setTitle("银行卡签约");
        setStep(0);

        prefixInput.addTextChangedListener(new CardPrefixWatcher(this));
        cardNoInput.addTextChangedListener(new CardNumberWatcher(this));
        cardNoInput.setOnFocusChangeListener(new CardFocusListener(this));
        nextInput.addTextChangedListener(new RefreshWatcher(this));
        expiryText.addTextChangedListener(new SoftInputToggleWatcher(this));
        expiryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current year and the 1-based current month, and
                // DatePickerListener receives the chosen date.
                ExpiryDialog.showExpiryDialog(activity, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                        new DatePickerListener(PayFlowController.this));
            }
        });
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started before the request goes out; while it runs, updateInputState keeps this
                // button disabled so a second request can't be sent.
                countdown.start();
                sign("");
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button is enabled only once the trimmed code is non-empty, so sign
                // never gets an empty code from here.
                sign(nextInput.getText().toString().trim());
            }
        });
        // Obtained after the click listeners are set; until this line runs, updateInputState
        // treats a null countdown as finished.
        countdown = SmsCountdown.getInstance(2);
        countdown.setCountdownCallback(new CountdownCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabled again on every tick; 45800 ms left shows 45 through integer division.
                codeButton.setEnabled(false);
                codeButton.setText(String.format(Locale.getDefault(), PayConstants.COUNTDOWN_FORMAT,
                        millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                codeButton.setText(PayConstants.RESEND_TEXT);
                // Only now that the countdown has finished can updateInputState re-enable the code
                // button, and only if the card fields are still complete.
                updateInputState();
            }
        });
        // Sets the starting state: with all fields empty, both buttons begin disabled.
        updateInputState();
    }

    private View buildView() {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView card = new TextView(activity);
        card.setTextSize(16.0F);
        card.setTextColor(Color.parseColor(ColorConfig.colorTextDark));
        card.setPadding(dp(16), dp(16), dp(16), dp(16));
        card.setBackgroundColor(Color.parseColor(ColorConfig.colorWhite));
        // A cardType of "1" is a credit card; any other value, null included, gives the debit
        // layout without the prefix row.
        boolean credit = "1".equals(authResult.cardType);
        card.setText(authResult.bankName + "  " + (credit ? PayConstants.CREDIT_CARD_NAME : PayConstants.DEBIT_CARD_NAME));
        page.addView(card);

        LinearLayout prefix = new LinearLayout(activity);
        prefix.setOrientation(LinearLayout.VERTICAL);
        expiryText = new TextView(activity);
        expiryText.setHint("有效期");
        expiryText.setTextSize(16.0F);
        expiryText.setPadding(dp(16), dp(12), dp(16), dp(12));
        expiryText.setBackgroundColor(Color.parseColor(ColorConfig.colorWhite));
        prefix.addView(expiryText);
        prefixInput = input("卡背面3位安全码", InputType.TYPE_CLASS_NUMBER, 3);
        prefix.addView(prefixInput);
        prefix.setVisibility(credit ? View.VISIBLE : View.GONE);
        prefixRow = prefix;
        page.addView(prefix);

        // 13 characters leave room for spaces around 11 digits; cardFieldsDone counts digits only
        // after removing the spaces.
        cardNoInput = input("银行预留手机号", InputType.TYPE_CLASS_PHONE, 13);
        page.addView(cardNoInput);

        LinearLayout codeRow = new LinearLayout(activity);
        codeRow.setOrientation(LinearLayout.HORIZONTAL);
        codeRow.setGravity(Gravity.CENTER_VERTICAL);
        nextInput = input("短信验证码", InputType.TYPE_CLASS_NUMBER, 6);
        // Width 0 with weight 1 gives the code field whatever room the 110 dp button leaves; -2 is
        // WRAP_CONTENT.
        codeRow.addView(nextInput, new LinearLayout.LayoutParams(0, -2, 1.0F));
        codeButton = new PositiveButtonStyle(activity);
        codeButton.setText("获取验证码");
        codeRow.addView(codeButton, new LinearLayout.LayoutParams(dp(110), -2));
        page.addView(codeRow);

        helpText = new TextView(activity);
        helpText.setText("请核对银行卡有效期、安全码和银行预留手机号");
        helpText.setTextColor(Color.RED);
        helpText.setPadding(dp(16), dp(8), dp(16), 0);
        // Stays hidden until showBinaryHelp finds a flagged field.
        helpText.setVisibility(View.GONE);
        page.addView(helpText);

        confirmButton = new PositiveButtonStyle(activity);
        confirmButton.setText(PayConstants.CONFIRM_TEXT);
        // -1 is MATCH_PARENT, so the confirm button spans the page inside its 16 dp margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(dp(16), dp(16), dp(16), dp(16));
        page.addView(confirmButton, params);
        return page;
    }

    /**
     * Converts dp to pixels for this activity's screen.
     */
    private int dp(float value) {
        return PayUtils.dip2px(activity, value);
    }

    /**
     * Every field is a single line with an InputFilter cap, so longer pasted text is cut at
     * maxLength.
     */
    private EditText input(String hint, int inputType, int maxLength) {
        EditText input = new EditText(activity);
        input.setHint(hint);
        input.setInputType(inputType);
        input.setSingleLine();
        input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        input.setBackgroundColor(Color.parseColor(ColorConfig.colorWhite));
        input.setPadding(dp(16), dp(12), dp(16), dp(12));
        return input;
    }

    /**
     * A credit card also needs a chosen expiry and exactly 3 CVV2 digits; every card needs 11
     * phone digits once spaces are removed, so a 13-character entry with two spaces passes.
     */
    private boolean cardFieldsDone() {
        if (prefixRow.getVisibility() == View.VISIBLE
                && (expiryText.length() == 0 || prefixInput.getText().toString().trim().length() != 3)) {
            return false;
        }
        return cardNoInput.getText().toString().replace(" ", "").length() == 11;
    }

    /**
     * Enables the code button once the card fields are complete (and no countdown runs), and the
     * confirm button once a code is typed too.
     */
    void updateInputState() {
        boolean done = cardFieldsDone();
        // A null countdown counts as finished.
        codeButton.setEnabled(done && (countdown == null || countdown.isFinished()));
        confirmButton.setEnabled(done && nextInput.getText().toString().trim().length() > 0);
    }

    /**
     * Sends the sign request; an empty code asks the server for one.
     */
    private void sign(String code) {
        String validate = "";
        String expiry = expiryText.getText().toString().replace(" ", "");
        // Only a credit card with an expiry of at least 5 characters sends validate; after spaces
        // are removed, "03月/2025年" has 9 characters, substring(6, 8) is "25" and substring(0, 2)
        // is "03", giving "2503".
        if (prefixRow.getVisibility() == View.VISIBLE && expiry.length() >= 5) {
            // "03月/2025年": year 25, month 03
            validate = expiry.substring(expiry.length() - 3, expiry.length() - 1) + expiry.substring(0, 2);
        }
        // A debit card sends an empty CVV2.
        String cvv2 = prefixRow.getVisibility() == View.VISIBLE ? prefixInput.getText().toString().trim() : "";
        PayResultCallback task = new PayResultCallback(this, activity, session, PayConstants.LOADING_MESSAGE, code);
        // The order is fixed: code, mobile number without spaces, validate, CVV2, then the user
        // number from the auth result.
        String[] params = {code, cardNoInput.getText().toString().replace(" ", ""), validate, cvv2, authResult.oidUserno};
        // Both branches run the task with the same params; the AsyncTask branch goes through
        // NBSAsyncTaskInstrumentation.execute.
        if (!(task instanceof AsyncTask)) {
            task.execute(params);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // The countdown is null if the page is destroyed before onCreate reached it; otherwise the
        // countdown this page started is cancelled here.
        if (countdown != null) {
            countdown.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes no key; returning false leaves every key to the caller.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
