/*
 * Shows the user's account screen: the formatted phone number, the real-name validation status,
 * and entries for changing the login password and for setting or changing the payment password.
 * The phone is filled once in initListeners, but bindUserInfo reruns on every onResume, so status
 * changes made on the screens opened from here show up on return.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.AppUtils;

public class UserCenterActivity extends BaseSecondActivity {
    private TextView phoneText;
    private TextView tipText;
    private TextView noValidateText;
    private View goValidateNameView;
    private View goChangePwdView;
    private View goDealPwdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
    }
    
    @Override
    protected void initViews() {
        super.initViews();
        this.phoneText = (TextView)findView(R.id.act_user_center_phone);
        this.tipText = (TextView)findView(R.id.act_user_center_tip);
        this.noValidateText = (TextView)findView(R.id.act_user_center_no_validate);
        this.goValidateNameView = findView(R.id.act_user_center_go_validate_name);
        this.goChangePwdView = findView(R.id.act_user_center_go_change_pwd);
        this.goDealPwdView = findView(R.id.act_user_center_go_setting_dealpwd);
    }

    @Override
    protected void onResume() {
        super.onResume();

        bindUserInfo();
    }

    /**
     * With no current user nothing is updated. A validated user sees the real name with no arrow,
     * and the row loses its click listener. An unvalidated user gets the prompt, the arrow and a
     * listener, and a tap then opens ValidateRealNameActivity.
     */
    private void bindUserInfo() {
        UserModel user = UserModelManager.getInstance().getUser();
        if (user != null) {
            if (user.authenticated) {
                this.tipText.setText("");
                this.noValidateText.setText(user.name);
                this.noValidateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                this.goValidateNameView.setOnClickListener(null);
            } else {
                this.tipText.setText(R.string.common_user_center_tip);
                this.noValidateText.setText(R.string.common_no_validate);
                this.noValidateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_right_grey_small, 0);
                this.goValidateNameView.setOnClickListener(this);
            }

            // Only the true case sets a label; otherwise the layout's own text stays.
            if (user.hasPaymentPassword) {
                ((TextView)goDealPwdView).setText(R.string.common_change_quickerpay_pwd);
            }
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        this.phoneText.setText(AppUtils.formatPhone(UserModelManager.getInstance().getUser().phone));
        this.goChangePwdView.setOnClickListener(this);
        this.goDealPwdView.setOnClickListener(this);
    }
    
    @Override
    public void initTitleBar() {
        setTitle(R.string.common_user_center);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        
        int viewId = v.getId();
        if (viewId == R.id.act_user_center_go_change_pwd) {
            Intent intent = new Intent(this, ChangeLoginPwdActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.act_user_center_go_validate_name) {
            Intent intent = new Intent(this, ValidateRealNameActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.act_user_center_go_setting_dealpwd) {
            // The flag is read again at click time rather than cached. It chooses between changing
            // an existing payment password and creating one, with the type extra set to
            // "CreateDealPassword".
            if(UserModelManager.getInstance().getUser().hasPaymentPassword) {
                Intent intent = new Intent(this, ChangeDealPwdActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, DealPwdSettingActivity.class);
                intent.putExtra("type", "CreateDealPassword");
                startActivity(intent);
            }
        }
    }
}
