/*
 * Shows the account-and-security screen, where a logged-in user can change the login and payment
 * passwords and turn the gesture lock on or off. Views are bound in initViews and listeners in
 * initListeners. On every post-resume, updateGestureVisibility shows or hides the password rows
 * and the gesture row depending on login state. When shown, it sets the switch from whether the
 * cached token holds a gesture password. Flipping the switch compares the new state with that
 * cached password, then either opens GestureLockActivity to create one or asks for confirmation
 * before opening it to close one.
 */
package com.fennoria.p2p.tnp2p.activity.more.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kyleduo.switchbutton.SwitchButton;
import com.pelvania.analysislibrary.EventTracker;
import com.rey.material.app.SimpleDialog;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.ChangeDealPwdActivity;
import com.fennoria.p2p.tnp2p.activity.ChangeLoginPwdActivity;
import com.fennoria.p2p.tnp2p.activity.DealPwdSettingActivity;
import com.fennoria.p2p.tnp2p.activity.GestureLockActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.model.TokenModel;
import com.fennoria.p2p.tnp2p.model.TokenModelManager;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;

/**
 * 账户与安全
 */
public class AccountSecurityActivity extends BaseSecondActivity {

    /**
     * Login-password row; its id is the one onViewClick compares against to start
     * ChangeLoginPwdActivity.
     */
    private TextView changePwdView;
    /**
     * Payment-password row, kept as a plain View but cast to TextView in refreshDealPwdText to
     * change its label.
     */
    private View dealPwdView;

    /**
     * These three views are shown only while the user is logged in; updateGestureVisibility
     * toggles them together.
     */
    private LinearLayout changePwdLayout;
    private LinearLayout gestureLockLayout;
    private SwitchButton gestureSwitch;

    private CustomDialog dialog;

    private ApiRequestBuilder activityHelper;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_account_and_security);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
    }

    @Override
    protected void initViews() {
        super.initViews();

        gestureSwitch = (SwitchButton) findView(R.id.act_setting_user_gesture);
        gestureLockLayout = (LinearLayout) findViewById(R.id.ll_setting_user_lock);
        changePwdLayout = (LinearLayout) findView(R.id.rl_act_user_center_go_change_pwd);
        changePwdView = (TextView) findView(R.id.act_user_center_go_change_pwd);
        dealPwdView = findView(R.id.act_user_center_go_setting_dealpwd);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // The label is refreshed once, when listeners are set up, so it reflects the user model at
        // that moment.
        refreshDealPwdText();

        // If this listener also runs for the programmatic setChecked calls below, the new state
        // already matches the cached gesture password, so neither branch acts. The analytics event
        // is still sent.
        gestureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);

                // Records the new switch value before any token check, whatever branch follows.
                EventTracker.createAll().setEventName(AnalysisEventNames.gesturePwdSwitchClick())
                        .setProperties(AnalysisEventNames.switchValue(isChecked))
                        .send();

                // The cached token decides what the toggle means; binding until DESTROY stops the
                // callback from touching views after the activity is gone.
                new TokenModelManager().getTokenFromCache()
                        .compose(AccountSecurityActivity.this.<TokenModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Action1<TokenModel>() {
                            @Override
                            public void call(TokenModel tokenModel) {

                                // A missing token counts the same as having no gesture password.
                                String gesturePassword = null;
                                if (tokenModel != null) {
                                    gesturePassword = tokenModel.gesturePwd;
                                }

                                // Turning the switch on with no stored gesture password opens the
                                // gesture screen to create one, passing the notCheckFinger flag.
                                if (isChecked && TextUtils.isEmpty(gesturePassword)) {
                                    Intent intent = new Intent(AccountSecurityActivity.this, GestureLockActivity.class);
                                    intent.putExtra("notCheckFinger", true);
                                    startActivity(intent);
                                } else if (!isChecked && !TextUtils.isEmpty(gesturePassword)) {
                                    DialogFragment dialogFragment = com.rey.material.app.DialogFragment.newInstance(new SimpleDialog.Builder() {
                                        @Override
                                        public void onNegativeActionClicked(com.rey.material.app.DialogFragment fragment) {
                                            super.onNegativeActionClicked(fragment);
                                            gestureSwitch.setChecked(true);
                                        }

                                        @Override
                                        public void onPositiveActionClicked(com.rey.material.app.DialogFragment fragment) {
                                            super.onPositiveActionClicked(fragment);
                                            Intent intent = new Intent(AccountSecurityActivity.this, GestureLockActivity.class);
                                            intent.putExtra("close", true);
                                            startActivity(intent);
                                        }
                                    }.message("关闭手势密码不利于您的账户安全")
                                            .title("确定要关闭吗")
                                            .negativeAction(getString(R.string.common_cancel))
                                            .positiveAction(getString(R.string.common_confirm)));
                                    // Not cancelable, so the user must press one of the two
                                    // buttons; dismissing it otherwise would leave the switch off
                                    // while the password is still stored.
                                    dialogFragment.setCancelable(false);
                                    FragmentManager fragmentManager = getSupportFragmentManager();
                                    if (!(dialogFragment instanceof DialogFragment)) {
                                        dialogFragment.show(fragmentManager, null);
                                    } else {
                                        VdsAgent.showDialogFragment(dialogFragment, fragmentManager, null);
                                    }
                                }
                            }
                        });
            }
        });

        // Both rows use the activity as click listener, so taps arrive in onViewClick.
        changePwdView.setOnClickListener(this);
        dealPwdView.setOnClickListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        activityHelper = ApiRequestBuilder.getInstance();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs on every resume, so coming back from the gesture or password screens, or a login
        // change, refreshes visibility and the switch state.
        updateGestureVisibility(UserModelManager.getInstance().isLogin());
    }

    /**
     * Switches the label to the change-payment-password text only when the user has one. With no
     * user, or no payment password, the layout's own text stays.
     */
    private void refreshDealPwdText() {
        UserModel userModel = UserModelManager.getInstance().getUser();
        if (userModel != null && userModel.hasPaymentPassword) {
            ((TextView)dealPwdView).setText(R.string.common_change_quickerpay_pwd);
        }
    }

    /**
     * 控制手势及密码相关视图的显示
     */
    private void updateGestureVisibility(boolean isShow) {
        if (isShow) {
            // The token lookup is subscribed on the io scheduler, mapped to a boolean, and
            // delivered on the main thread before it touches the switch.
            new TokenModelManager().getTokenFromCache()
                    .subscribeOn(Schedulers.io()).flatMap(new Func1<TokenModel, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(TokenModel tokenModel) {
                    // For example, a null token or an empty gesturePwd gives false (switch off),
                    // and any non-empty gesturePwd gives true.
                    boolean needGesture = tokenModel != null && !TextUtils.isEmpty(tokenModel.gesturePwd);
                    return Observable.just(needGesture);
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(AccountSecurityActivity.this.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            gestureSwitch.setChecked(aBoolean);
                        }
                    });
            // The rows become visible at once, while the switch state arrives asynchronously from
            // the token lookup.
            changePwdLayout.setVisibility(View.VISIBLE);
            dealPwdView.setVisibility(View.VISIBLE);
            gestureLockLayout.setVisibility(View.VISIBLE);
        } else {
            // When logged out, all three rows are hidden, so neither password nor gesture options
            // can be reached.
            changePwdLayout.setVisibility(View.GONE);
            dealPwdView.setVisibility(View.GONE);
            gestureLockLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        int id = v.getId();

        if(id == changePwdView.getId()){

            // 统计
            EventTracker.createAll().setEventName(AnalysisEventNames.changeLoginPwdClick()).send();

            startActivity(new Intent(this, ChangeLoginPwdActivity.class));
        }
        else if(id == R.id.act_user_center_go_setting_dealpwd){

            // 统计
            EventTracker.createAll().setEventName(AnalysisEventNames.dealPwdClick()).send();

            // Chooses between changing and creating by the user's hasPaymentPassword flag. The
            // create path tells DealPwdSettingActivity its mode through the type extra.
            UserModel userModel = UserModelManager.getInstance().getUser();
            boolean hasPaymentPassword = userModel.hasPaymentPassword;
            if (hasPaymentPassword) {
                startActivity(new Intent(this, ChangeDealPwdActivity.class));
            } else {
                Intent intent = new Intent(this, DealPwdSettingActivity.class);
                intent.putExtra("type", "CreateDealPassword");
                startActivity(intent);
            }
        }
    }
}
