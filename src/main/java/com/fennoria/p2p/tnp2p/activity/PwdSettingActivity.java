/*
 * Collects a password and an optional invite code, registers the account with the ticket, phone
 * and third-party data read from the launching intent in initData, then stores the returned user
 * and opens MainActivity. A click on the next-step view first checks the password. If an invite
 * code was typed, submitPassword posts it and calls register only when that request succeeds;
 * otherwise register runs directly. After registration succeeds, three steps run in sequence: the
 * full user model is loaded, the session is saved, and MainActivity is started with either a
 * sign-in operation event or red-packet extras.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.pelvania.analysislibrary.EventTracker;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.InputValidator;
import com.fennoria.p2p.tnp2p.util.OperateConfigHelper;
import com.fennoria.p2p.tnp2p.util.PreferenceHelper;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.ThirdPartyLoginDataModel;
import com.fennoria.p2p.tnp2p.model.TokenModelManager;
import com.fennoria.p2p.tnp2p.model.TokenUserJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.YunYingJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.YunYingJsonModel;
import com.fennoria.p2p.tnp2p.model.manager.FintchUserModelManager;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.view.ad.popup.AdOperationData;

import org.greenrobot.eventbus.EventBus;

import java.util.TreeMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PwdSettingActivity extends BaseSecondActivity {
    private EditText passwordEdit;
    private EditText referrerEdit;
    private View nextStepView;
    private ApiRequestBuilder apiHelper;
    /**
     * Read from the "ticket" intent extra in initData and sent with both the invite-code request
     * and the register request.
     */
    private String ticket;
    private LinearLayout referrerLayout;
    private TextView invitationCodeIconView;
    /**
     * Boxed flag set in the constructor so the toggle listener never unboxes null; true means the
     * referrer field and layout are shown.
     */
    private Boolean invitationExpanded;
    /**
     * Starts false to match the password field's hidden input; flipped after each eye click.
     */
    private Boolean passwordVisible;
    private ImageView clearView;
    private ImageView eyeView;
    /**
     * Null when the intent carries no "thirdData" extra; register checks for this before reading
     * its fields.
     */
    private ThirdPartyLoginDataModel thirdPartyData;
    /**
     * From the "iphone" extra; saved as the last login user name once registration succeeds.
     */
    private String phone;


    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Hides the title bar's divider line on this screen.
        getTitleBar().getDivideLine().setVisibility(View.GONE);

    }

    @Override
    public void finish() {
        // Every exit logs the exit event and returns result code 0, which is the value of
        // Activity.RESULT_CANCELED, to any caller that started this screen for a result.
        EventTracker.createAll().setEventName(AnalysisEventNames.pwdSettingExit()).send();
        setResult(0);
        super.finish();
    }

    public PwdSettingActivity() {
        invitationExpanded = false;
        passwordVisible = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pwd);
    }

    /**
     * Delegates the rule to InputValidator, passing the R.string.verify_pwd text; on failure,
     * focus moves back to the password field so the user can correct it.
     */
    private boolean isPasswordValid() {
        if (!InputValidator.isValidPassword(passwordEdit, getString(R.string.verify_pwd))) {
            passwordEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Posts the invite code with the ticket before registering, so an invite-code request that
     * fails ends the flow with only the loading view hidden and the user left on this screen.
     */
    private void submitPassword(final String inviteCode) {
        showLoading();
        VolleyUtils.postRequest(TAG, BaseJsonModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""), apiHelper.buildInviteCodeParams(inviteCode, ticket),
                new ObjectCallback<BaseJsonModel>() {
                    @Override
                    public void onError(BaseJsonModel baseJsonModel) {
                        hideLoading();
                    }


                    @Override
                    public void onSuccess(BaseJsonModel baseJsonModel) {
                        hideLoading();
                        // Reads the password from the field when the callback runs, not when the
                        // click happened.
                        register(passwordEdit.getText().toString(), inviteCode);
                    }

                });
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int id = v.getId();
        if (id == nextStepView.getId()) {

            // The click is logged before validation, so rejected attempts are counted too.
            EventTracker.createAll().setEventName(AnalysisEventNames.pwdSettingNextClick()).send();
            String inviteCode = referrerEdit.getText().toString();
            if (isPasswordValid()) {
                // With an empty invite code, the invite request is skipped and register receives
                // the empty string as the code.
                if (!TextUtils.isEmpty(inviteCode)) {
                    submitPassword(inviteCode);
                    return;
                }
                String passowrd = passwordEdit.getText().toString();

                register(passowrd, inviteCode);
            }

        } else if (id == eyeView.getId()) {
            // When the password is visible, the field switches back to masked text class;
            // otherwise it switches to visible-password input, and the flag flips afterwards to
            // record the new state.
            if (passwordVisible) {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                eyeView.setImageResource(R.drawable.ic_eye_pwd_hide);
            } else {
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                eyeView.setImageResource(R.drawable.ic_eye_pwd_show);
            }
            passwordVisible = !passwordVisible;
        } else if (id == clearView.getId()) {
            passwordEdit.getText().clear();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        passwordEdit = (EditText) findView(R.id.act_setting_pwd_pwd);
        referrerEdit = (EditText) findView(R.id.act_setting_pwd_referrer);
        nextStepView = findView(R.id.act_setting_pwd_next_step);

        invitationCodeIconView = (TextView) findView(R.id.act_setting_pwd_invitation_code_icon);
        clearView = (ImageView) findView(R.id.act_setting_pwd_clear);
        eyeView = (ImageView) findView(R.id.act_setting_pwd_eye);
        referrerLayout = (LinearLayout) findView(R.id.act_setting_pwd_referrer_layout);

    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // RxTextView.textChanges emits the current text on subscribe, so the next-step view starts
        // disabled for an empty field; for example, 7 characters keep it disabled and 8 enable it.
        RxTextView.textChanges(passwordEdit).subscribe(text -> {
            int length = text.length();
            nextStepView.setEnabled(length >= 8);
        });
        nextStepView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        eyeView.setOnClickListener(this);

        // The flag flips before the check, so the first tap expands the invite section with an up
        // arrow and the second collapses it with a down arrow.
        invitationCodeIconView.setOnClickListener(v -> {
            invitationExpanded = !invitationExpanded;
            if (invitationExpanded) {
                referrerEdit.setVisibility(View.VISIBLE);
                setInvitationArrow(R.mipmap.up_arrow_icon);
                referrerLayout.setVisibility(View.VISIBLE);
            } else {
                setInvitationArrow(R.mipmap.down_arrow_icon);
                referrerEdit.setVisibility(View.GONE);
                referrerLayout.setVisibility(View.GONE);
            }

        });
        LoginActivity.Companion.bindClearButton(passwordEdit, clearView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        apiHelper = ApiRequestBuilder.getInstance();
        // All three extras may be absent; ticket and phone then stay null and thirdPartyData stays
        // null.
        ticket = getIntent().getStringExtra("ticket");
        thirdPartyData = getIntent().getParcelableExtra("thirdData");
        phone = getIntent().getStringExtra("iphone");
    }

    /**
     * Third-party fields default to empty strings. Platform type and openid are used only as a
     * pair, with the openid sent in the inviterId position. For example, a platform type with an
     * empty openid sends both as empty, while the nickname is taken on its own whenever it is
     * non-empty.
     */
    private void register(String passowrd, String inviteCode) {
        showLoading();
        String inviterId = "";
        String thirdPartyType = "";
        String nickName = "";
        if (thirdPartyData != null) {
            if (!TextUtils.isEmpty(thirdPartyData.platformType) &&
                    !TextUtils.isEmpty(thirdPartyData.openid)) {
                thirdPartyType = thirdPartyData.platformType;
                inviterId = thirdPartyData.openid;
            }

            if (!TextUtils.isEmpty(thirdPartyData.nickName)) {
                nickName = thirdPartyData.nickName;
            }
        }
        VolleyUtils.postRequest(TAG, TokenUserJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""), getApiManager().buildRegisterParams(ticket,
                        passowrd, inviteCode, inviterId, thirdPartyType,nickName), new ObjectCallback<TokenUserJsonBodyModel>() {

                    @Override
                    public void onError(TokenUserJsonBodyModel userJsonBodyModel) {
                        hideLoading();
                        // The error model can be null, in which case the failure event carries a
                        // fixed fallback message instead of a server code.
                        if (userJsonBodyModel!=null) {
                            EventTracker.createAll().setEventName(AnalysisEventNames.registerFailure())
                                    .setProperties(AnalysisEventNames.errorMessage(userJsonBodyModel.getCode())).send();
                        }else{
                            EventTracker.createAll().setEventName(AnalysisEventNames.registerFailure())
                                    .setProperties(AnalysisEventNames.errorMessage("未知错误")).send();
                        }
                    }

                    @Override
                    public void onSuccess(TokenUserJsonBodyModel tokenUserJsonBodyModel) {
                        // The loading view stays up here and is hidden only after the user model
                        // fetch reports a result.
                        EventTracker.createAll().setEventName(AnalysisEventNames.registerSuccess()).send();
                        UserModelManager userModelManager = UserModelManager.getInstance();
                        UserModel userModel = tokenUserJsonBodyModel.body.user;
                        // The token is copied onto the user before setUser, so the stored user
                        // carries it.
                        userModel.token = tokenUserJsonBodyModel.body.token;
                        userModelManager.setUser(userModel);
                        PreferenceHelper.getInstance(null).putStringAsync("LOGIN_LAST_USER_NAME", phone);

                        // Loads the full user model; on error only the loading view is hidden, the
                        // user stays on this screen, and onCompleted does nothing.
                        FintchUserModelManager.getInstance().getUserModel().subscribeOn(Schedulers.io())
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<UserModel>() {

                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        hideLoading();
                                    }

                                    @Override
                                    public void onNext(UserModel userModel) {
                                        hideLoading();


                                        // Navigation waits for the session save; an error there is
                                        // only printed, so MainActivity is not opened.
                                        new TokenModelManager().saveSessionObservable()
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(aBoolean -> {
                                                    hideLoading();
                                                    Intent intent = new Intent(PwdSettingActivity.this, MainActivity.class);
                                                    // With CLEAR_TOP and SINGLE_TOP, an existing
                                                    // MainActivity in the task has the activities above
                                                    // it removed, this one included, and receives this
                                                    // intent instead of being recreated.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    intent.putExtra("ACTION_REGISTER_DONE", true);

                                                    YunYingJsonBodyModel operateConfig = OperateConfigHelper.loadConfig();
                                                    YunYingJsonModel yunYingJsonModel = operateConfig != null ? operateConfig.body : null;
                                                    // When the sign-in operation config is valid, the
                                                    // popup data is posted on the default EventBus with
                                                    // autoShow set to "false", and no red-packet extras
                                                    // are added.
                                                    if (OperateConfigHelper.isSignInOperationValid(operateConfig)) {
                                                        AdOperationData adOperationData = new AdOperationData();
                                                        adOperationData.operationView = yunYingJsonModel.SignInOperationView;
                                                        adOperationData.buyButton = yunYingJsonModel.SignInOperationBuyButton;
                                                        adOperationData.autoShow = "false";
                                                        EventBus eventBus = EventBus.getDefault();
                                                        eventBus.post(adOperationData);
                                                    } else {
                                                        // red packet extras are passed on together with a signature over them
                                                        TreeMap<String, String> params = new TreeMap<String, String>();
                                                        // A TreeMap sorts its keys, so the signed input
                                                        // order is fixed: with both values present,
                                                        // "message" comes before "name".
                                                        if (!TextUtils.isEmpty(tokenUserJsonBodyModel.body.registerRedPackageTitle)) {
                                                            intent.putExtra("name", tokenUserJsonBodyModel.body.registerRedPackageTitle);
                                                            params.put("name", tokenUserJsonBodyModel.body.registerRedPackageTitle);
                                                        }

                                                        if (!TextUtils.isEmpty(tokenUserJsonBodyModel.body.registerRedPackageMessage)) {
                                                            intent.putExtra("message", tokenUserJsonBodyModel.body.registerRedPackageMessage);
                                                            params.put("message", tokenUserJsonBodyModel.body.registerRedPackageMessage);
                                                        }
                                                        // SIGN is added only if at least one value was put;
                                                        // for example, when both title and message are
                                                        // empty, the intent carries neither extras nor SIGN.
                                                        if (params.size() > 0) {
                                                            intent.putExtra("SIGN", getApiManager().buildSignature(params));
                                                        }
                                                        params.clear();
                                                    }
                                                    // The intent is always started here, whichever
                                                    // branch was taken above.
                                                    startActivity(intent);
                                                }, Throwable::printStackTrace);
                                    }
                                });
                    }
                });
    }

    /**
     * setCompoundDrawables does not size the drawable, so its bounds are set to the minimum size
     * first; the arrow goes in the right-hand slot of the invite label.
     */
    private void setInvitationArrow(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        invitationCodeIconView.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    protected String getGroupKey() {
        // Returns the same group key that RegisterActivity uses.
        return "LOGIN_REGISTER_GROUP";
    }
}
