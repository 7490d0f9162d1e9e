/*
 * Collects the phone number used to bind a bank card, with the bank and card number received as
 * the model and cardno extras. The screen shows the bank's icon, name and last four card digits,
 * and pre-fills the signed-in user's phone when it is valid. The finish button validates the
 * input, then submit sends the bank code, card number, phone and a default-phone flag to the
 * server behind a loading dialog. Success opens RechargeResultActivity and closes this screen;
 * failure shows an alert with the server message.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.BankModel;
import com.fennoria.p2p.tnp2p.model.TokenUserJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.InputValidator;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;

public class ObligatePhoneActivity extends BaseSecondActivity {

    /**
     * Bank picked earlier. Its bankCode drives both the icon lookup and the bind request.
     */
    private BankModel bank;
    /**
     * Full card number. Only its last four digits are shown here, but the whole number is sent
     * when binding.
     */
    private String cardNo;

    private ImageView bankIcon;
    private TextView titleText, contentText;

    EditText phoneInput;
    private Button finishButton;

    LoadingDialog loadingDialog;

    private ApiRequestBuilder serverHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obligatephone);
    }

    @Override
    protected void initData(Bundle data) {
        super.initData(data);

        serverHelper = ApiRequestBuilder.getInstance();

        bank = (BankModel) getIntent()
                .getSerializableExtra("model");
        cardNo = getIntent().getStringExtra("cardno");

    }

    @Override
    protected void initViews() {
        super.initViews();

        bankIcon = (ImageView) findViewById(R.id.iv_obligatephone_bank);
        titleText = (TextView) findViewById(R.id.tv_obligatephone_title);
        contentText = (TextView) findViewById(R.id.tv_obligatephone_content);

        phoneInput = (EditText) findViewById(R.id.et_obligatephone);

        finishButton = (Button) findViewById(R.id.bt_obligatephone_finish);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        UserModel userModel = UserModelManager.getInstance()
                .getUser();
        // A stored phone that fails isValidPhone leaves the field empty for the user to type.
        if (StringUtils.isValidPhone(userModel.phone)) {
            phoneInput.setText(userModel.phone);
        }

        // Looks for a bundled mipmap named ic_bank_ plus the bank code. getIdentifier returns 0
        // when none exists, and the logo is then loaded over the network by bank code instead.
        int bankIconId = getResources().getIdentifier("ic_bank_" + bank.bankCode, "mipmap", getPackageName());
        if (bankIconId == 0)
            ImageUtils.loadImage(this, "http://www.assets.example/dam/ctc/wap/banklogo/" + bank.bankCode + "-3x.png", bankIcon);
        else
            bankIcon.setImageResource(bankIconId);

        titleText.setText(bank.bankName);

        // A card number shorter than four characters leaves the content text as laid out.
        if (cardNo.length() >= 4) {
            contentText.setText("尾号"
                    + cardNo.substring(cardNo.length() - 4, cardNo.length()));
        }

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // submit runs only after validatePhone passes.
                if (!validatePhone())
                    return;
                submit();

            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.toString().length();
                // Exactly 11 characters turns the text blue. The colour is not set back when the
                // length later changes.
                if (len == 11) {
                    phoneInput.setTextColor(getResources().getColor(
                            R.color.blue));

                }
            }
        });
    }

    final void submit() {
        // A new dialog is created on every submit. The field then holds the one the callback
        // dismisses.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getString(R.string.common_pls_wait))
                .setCanceledOnTouchOutside(false);
        loadingDialog.show();

        UserModel userModel = UserModelManager.getInstance()
                .getUser();
        // Sends 1 when the input equals the user's stored phone and 0 otherwise. For example, a
        // pre-filled number left untouched sends 1.
        String isDefaultPhone = phoneInput.getText().toString()
                .equals(userModel.phone) ? "1" : "0";

        HttpUtils.request(TAG, TokenUserJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                serverHelper.buildBindParams(bank.bankCode,
                        cardNo, phoneInput.getText().toString(), isDefaultPhone),
                new ObjectCallback<TokenUserJsonBodyModel>() {

                    @Override
                    public void onError(TokenUserJsonBodyModel jsonBody) {
                        onSuccess(false, jsonBody);
                    }

                    @Override
                    public void onSuccess(TokenUserJsonBodyModel jsonBody) {
                        onSuccess(true, jsonBody);
                    }

                    private void onSuccess(boolean resultStatus, TokenUserJsonBodyModel jsonBody) {
                        // Dismissed first on both the success and the failure path.
                        loadingDialog.dismiss();
                        if (resultStatus) {
                            // money is forwarded from this activity's own intent, defaulting to 0,
                            // along with the card number, the bank and type new. No model extra is
                            // put here.
                            startActivity(new Intent(ObligatePhoneActivity.this,
                                    RechargeResultActivity.class).putExtra("money",
                                    getIntent().getDoubleExtra("money", 0)).putExtra("cardno", cardNo).putExtra("bankModel", bank).putExtra("type", "new"));
                            finish();
                        } else {
                            // jsonBody may be null on error, and then the part after msg= is
                            // empty.
                            new android.app.AlertDialog.Builder(ObligatePhoneActivity.this).setTitle("温馨提醒")
                                    .setMessage(getString(R.string.common_err_request) + ", msg=" + (jsonBody == null ? "" : jsonBody.msg)).show();
                        }
                    }
                });
    }

    final boolean validatePhone() {
        boolean bool = false;

        // Input containing * passes without any further check. Otherwise InputValidator.isNotEmpty
        // decides, given the hint 请输入正确的手机号.
        if (!phoneInput.getText().toString().contains("*")) {
            if (!InputValidator.isNotEmpty(phoneInput, "请输入正确的手机号"))
                bool = false;
            else
                bool = true;
        } else
            bool = true;

        // On failure, focus moves back to the phone field.
        if (!bool)
            phoneInput.requestFocus();

        return bool;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_obligatePhone);
    }

}
