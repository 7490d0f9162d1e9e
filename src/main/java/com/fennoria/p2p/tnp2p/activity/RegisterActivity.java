/*
 * Takes a phone number on the registration screen and passes it to SMSAuthenticationCodeActivity.
 * The next-step button is enabled only while the field holds 11 characters and the agreement box
 * is checked. A click then applies a stricter pattern and either shows an error text or launches
 * the SMS screen. While resumed, the activity is registered as the application's countdown
 * listener. Tapping the agreement text opens an H5 page.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.fennoria.p2p.tnp2p.MyApplication;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fenlalia.libaray.util.StatusBarUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Observable;

public class RegisterActivity extends BaseSecondActivity implements MyApplication.CountdownListener {
    public static final String THIRD_PARTY_REG_RELATE_KEY = "THIRD_PARTY_REG_RELATE";
    /**
     * Request code checked in onActivityResult; a matching result of 0 closes this screen.
     */
    private static final int REQUEST_CODE = 2;
    private EditText phoneNumEdit;
    private TextView readmeText;
    private CheckBox agreementCheckBox;
    private Button nextStepButton;
    private ApiRequestBuilder apiHelper;
    private TextView phoneNumErrorText;
    private ImageView clearView;
    /**
     * Set when the phone error text is shown, so a later valid click knows to hide it.
     */
    private boolean phoneNumErrorShown = false;

    /**
     * Starts this screen without expecting a result.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RegisterActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.orange_7));
        getTitleBar().getDivideLine().setVisibility(View.GONE);
        // The white arrow and title text are set over the orange_7 title bar, which matches the
        // status bar color set above.
        setLeftArrowImage(R.mipmap.ic_arrow_left_white).setTitleBarBackground(R.color.orange_7).setTitleTextColor(Color.WHITE).setTitleText("注册");
    }

    private boolean isValidPhone(String phoneNum) {
        // String.matches needs the whole input to match: a 1 followed by exactly ten digits. For
        // example, "1" followed by ten zeros passes, while a leading 2 or a twelfth digit fails.
        return phoneNum.matches("^1[\\d]{10}");
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The listener is set only after the activity is resumed and cleared in onPause, so
        // MyApplication holds no reference to a paused screen.
        MyApplication.setCountdownListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.setCountdownListener((MyApplication.CountdownListener) null);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int id = v.getId();
        // The enabled state checks only length, so 11 characters that include a letter enable the
        // button but fail isValidPhone here.
        if (id == nextStepButton.getId()) {
            String phoneNum = phoneNumEdit.getText().toString();
            if (!isValidPhone(phoneNum)) {
                phoneNumErrorText.setVisibility(View.VISIBLE);

                phoneNumErrorShown = true;

                return;
            }
            if (phoneNumErrorShown) {

                phoneNumErrorText.setVisibility(View.GONE);
            }
            SMSAuthenticationCodeActivity.Companion.launch(this, phoneNumEdit.getText().toString(),false);
        } else if (id == clearView.getId()) {
            phoneNumEdit.getText().clear();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        phoneNumEdit = (EditText) findView(R.id.act_register_phone_num);
        readmeText = (TextView) findView(R.id.act_register_readme);
        agreementCheckBox = (CheckBox) findView(R.id.act_register_checkbox);
        nextStepButton = (Button) findView(R.id.act_register_next_step);
        phoneNumErrorText = (TextView) findView(R.id.act_register_phone_num_error);
        clearView = (ImageView) findView(R.id.act_register_phonenum_clear);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        readmeText.setText(getString(R.string.register_service));
        // Tapping the agreement text opens the registration agreement page through SchemeUtils.
        readmeText.setOnClickListener(v ->
                SchemeUtils.INSTANCE.parseSchemeOrUrl(RegisterActivity.this,
                        ApiRequestBuilder.getH5Url("/agreement/register.html")));

        // combineLatest emits only after both sources have emitted; both RxBinding sources emit
        // their current value on subscribe, so the button state is set at once. The subscription
        // is dropped on DESTROY.
        Observable.combineLatest(
                RxTextView.textChanges(phoneNumEdit),
                RxCompoundButton.checkedChanges(agreementCheckBox),
                (charSequence, aBoolean) -> charSequence.toString().length() == 11 && aBoolean

        ).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(enable -> nextStepButton.setEnabled(enable));
        nextStepButton.setOnClickListener(this);
        clearView.setOnClickListener(this);
        LoginActivity.Companion.bindClearButton(phoneNumEdit, clearView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        apiHelper = ApiRequestBuilder.getInstance();

    }


    @Override
    public void onCountdown(int count) {

    }

    @Override
    protected String getGroupKey() {

        return "LOGIN_REGISTER_GROUP";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 0 for REQUEST_CODE closes this screen; other results leave it open.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == 0) {
                finish();
            }
        }

    }


}
