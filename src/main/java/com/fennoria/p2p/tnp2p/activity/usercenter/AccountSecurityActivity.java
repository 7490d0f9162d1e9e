/*
 * Shows the account security screen. The login-password, payment-password and gesture lock rows
 * are visible only while a user is logged in, and every resume rechecks this. While logged in, it
 * also requests fresh user info using the cached token. Taps open the login-password change
 * screen, or the payment-password change or creation screen depending on whether the user already
 * has one.
 */
package com.fennoria.p2p.tnp2p.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.activity.ChangeDealPwdActivity;
import com.fennoria.p2p.tnp2p.activity.ChangeLoginPwdActivity;
import com.fennoria.p2p.tnp2p.activity.DealPwdSettingActivity;
import com.fennoria.p2p.tnp2p.model.TokenModelManager;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.trello.rxlifecycle.ActivityEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置
 */
public class AccountSecurityActivity extends BaseSecondActivity {

    /**
     * Package-private so GestureLockDialogBuilder can reset it through owner.listener.activity.
     */
    SwitchButton gestureSwitch;
    private LinearLayout lockLayout;
    private LinearLayout changePwdLayout;
    private TextView changePwdText;

    private View dealPwdView;

    private ApiRequestBuilder apiHelper;
    private com.e.a.a_2 alertDialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs on every resume, so returning from login or a password screen updates which rows
        // are shown.
        setSecurityItemsVisible(UserModelManager.getInstance().isLogin());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        apiHelper = ApiRequestBuilder.getInstance();
    }

    @Override
    protected void initViews() {
        super.initViews();
        gestureSwitch = findView(R.id.act_setting_user_gesture);
        lockLayout = (LinearLayout) findViewById(R.id.ll_setting_user_lock);
        changePwdLayout = findView(R.id.rl_act_user_center_go_change_pwd);
        changePwdText = findView(R.id.act_user_center_go_change_pwd);
        dealPwdView = findView(R.id.act_user_center_go_setting_dealpwd);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The label is set only once, here. It switches to the change text only if a user is
        // loaded and already has a payment password; otherwise the layout's own text stays.
        updateDealPwdText();
        gestureSwitch.setOnCheckedChangeListener(new GestureSwitchListener(this));
        changePwdText.setOnClickListener(this);
        dealPwdView.setOnClickListener(this);
    }

    @Override
    public void applyStatusBarTint() {
        setTitle(R.string.common_account_and_security);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        int id = view.getId();
        // Compares against the view's own id instead of a constant, so the match follows whatever
        // id the layout gives that text.
        if (id == changePwdText.getId()) {
            startActivity(new Intent(this, ChangeLoginPwdActivity.class));
        } else if (id == R.id.act_user_center_go_setting_dealpwd) {
            UserModel user = UserModelManager.getInstance().getUser();

            // Without a payment password yet, the setting screen is opened in CreateDealPassword
            // mode.
            if (user.hasPaymentPassword) {
                startActivity(new Intent(AccountSecurityActivity.this, ChangeDealPwdActivity.class));
            } else {
                Intent intent = new Intent(AccountSecurityActivity.this, DealPwdSettingActivity.class);
                intent.putExtra("type", "CreateDealPassword");
                startActivity(intent);
            }
        }
    }

    private void updateDealPwdText() {
        UserModel user = UserModelManager.getInstance().getUser();

        if (user != null) {
            if (user.hasPaymentPassword) {
                TextView item = (TextView) dealPwdView;
                item.setText(R.string.common_change_quickerpay_pwd);
            }
        }
    }

    private void setSecurityItemsVisible(boolean isVisible) {
        if (isVisible) {
            // The cached token is read on the io scheduler and turned into a user-info request by
            // UserInfoRequestFunc. The result is handled on the main thread by
            // UserInfoResultAction. bindUntilEvent ends the chain once the activity is destroyed.
            new TokenModelManager().getTokenFromCache()
                    .subscribeOn(Schedulers.io())
                    .flatMap(new UserInfoRequestFunc(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new UserInfoResultAction(this));

            changePwdLayout.setVisibility(View.VISIBLE);
            dealPwdView.setVisibility(View.VISIBLE);
            lockLayout.setVisibility(View.VISIBLE);
        } else {
            changePwdLayout.setVisibility(View.GONE);
            dealPwdView.setVisibility(View.GONE);
            lockLayout.setVisibility(View.GONE);
        }
    }
}
