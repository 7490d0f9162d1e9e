/*
 * Shows the personal-profile screen: the avatar, real name and ID details, the formatted phone
 * number, and a link to fill in more personal information. onResume runs refreshUserInfo and then
 * calls initListeners directly, which reruns refreshBirthdayState and the phone formatting. Data
 * changed in other screens therefore shows on return, and the click listeners are set again each
 * time. Taps on the avatar row, name, ID number, phone row and supplement link are routed through
 * onViewClick. The name and ID path depends on whether the config has switched to deposit mode.
 */
package com.fennoria.p2p.tnp2p.activity.more.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.MessageDetailActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.activity.usercenter.ValidateRealNameActivity;
import com.fennoria.p2p.tnp2p.activity.usercenter.ValidatedRealNameActivity;
import com.app.util.StringUtils;
import com.fenlalia.libaray.util.StatusBarUtils;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.deposit.DepositDialog;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;

import kotlin.Unit;

/**
 * 个人资料
 */
public class UserCenterActivity extends BaseSecondActivity {

    /**
     * Row holding the avatar; tapping it opens SettingHeaderActivity.
     */
    private View yetLoginView;

    private TextView nameView;
    private TextView idNumView;
    private ImageView nameRightIcon;

    private ImageView headerImage;
    private TextView phoneView;

    private View phoneContainer;
    private TextView idLabelView;
    /**
     * Supplement link; refreshUserInfo sets its visibility by ID type, and refreshBirthdayState
     * enables or disables it.
     */
    private TextView supplementView;

    /**
     * Fills the name and ID fields. An authenticated user gets each non-empty value. A missing
     * user, or one not authenticated, gets the not-validated text in both fields.
     */
    private void refreshUserInfo() {
        UserModel userModel = UserModelManager.getInstance().getUser();
        if (userModel != null) {
            if (userModel.authenticated) {
                if (!TextUtils.isEmpty(userModel.name)) {
                    nameView.setText(userModel.name);
                }
                // The right arrow icon is hidden, and the label chosen, only when an ID number is
                // present. An authenticated user with an empty number keeps the layout defaults.
                if (!TextUtils.isEmpty(userModel.identityNumber)) {
                    idNumView.setText(userModel.identityNumber);
                    nameRightIcon.setVisibility(View.GONE);
                    switch (userModel.identityType) {
                        // Only the mainland identity card hides the supplement link; each of the
                        // other four listed types shows it. For example, PASSPORT sets the
                        // passport label and makes the link visible.
                        case "IDENTITY_CARD":
                            idLabelView.setText("身份证");
                            supplementView.setVisibility(View.GONE);
                            break;
                        case "PASSPORT":
                            idLabelView.setText("护照");
                            supplementView.setVisibility(View.VISIBLE);
                            break;
                        case "HONGKONG_MACAO_CARD":
                            idLabelView.setText("港澳居民来往内地通行证");
                            supplementView.setVisibility(View.VISIBLE);
                            break;
                        case "TAIWAN_CARD":
                            idLabelView.setText("台湾同胞来往内地通行证");
                            supplementView.setVisibility(View.VISIBLE);
                            break;
                        case "FOREIGNER_RESIDENCE_CARD":
                            idLabelView.setText("外国人居留证");
                            supplementView.setVisibility(View.VISIBLE);
                            break;
                        // An unlisted type leaves both the label and the link's visibility as they
                        // were.
                        default:
                            break;
                    }
                }
            } else {
                nameView.setText(R.string.common_no_realvalidate);
                idNumView.setText(R.string.common_no_realvalidate);
            }
        } else {
            nameView.setText(R.string.common_no_realvalidate);
            idNumView.setText(R.string.common_no_realvalidate);
        }
    }

    /**
     * Besides the birthday-driven link state, this sets the avatar and attaches the click
     * listeners for the avatar row and the supplement link.
     */
    private void refreshBirthdayState() {
        yetLoginView.setOnClickListener(this);
        supplementView.setOnClickListener(this);
        UserModel model = UserModelManager.getInstance().getUser();

        // 设置头像
        if (model != null && model.userExtendInfoVo != null && !TextUtils.isEmpty(model.userExtendInfoVo.headImageUrl)) {
            // A stored avatar URL loads with the default head image as placeholder; otherwise the
            // default image is set directly.
            ImageUtils.loadImageWithPlaceholder(this, model.userExtendInfoVo.headImageUrl, R.mipmap.ic_default_head, headerImage);
        } else {
            headerImage.setImageResource(R.mipmap.ic_default_head);
        }
        // With no user the supplement link is disabled; birthday must be
        // non-null. The supplement link stays active only while no birthday is set.
        if (model != null && model.birthday.isEmpty()) {
            supplementView.setEnabled(true);
            // The enabled state is paired with blue text and the disabled state with normal menu
            // text, so the colour shows whether a tap will respond.
            supplementView.setTextColor(ContextCompat.getColor(this, R.color.blue_1));
        } else {
            supplementView.setEnabled(false);
            supplementView.setTextColor(ContextCompat.getColor(this, R.color.menu_text_normal));
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The status bar, the title bar background and the default background share one colour,
        // with the divider hidden and a black title, so the bar blends into the page.
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.bgColor_default));
        getTitleBar().getDivideLine().setVisibility(View.GONE);
        setTitleBarBackground(R.color.bgColor_default).setTitleTextColor(Color.BLACK).setTitleResId(R.string.common_user_info);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Identity text is refreshed first, then initListeners updates the avatar, link state and
        // phone, and re-sets the listeners.
        refreshUserInfo();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();
        phoneView = (TextView) findView(R.id.act_user_center_phone);
        yetLoginView = findView(R.id.fra_more_yet_login);
        phoneContainer = findView(R.id.ll_user_center_phone);
        headerImage = (ImageView) findView(R.id.act_user_center_header);
        nameView = (TextView) findViewById(R.id.act_user_center_name_no_validate);
        idNumView = (TextView) findViewById(R.id.act_user_center_idnum_no_validate);
        nameRightIcon = (ImageView) findViewById(R.id.iv_name_right_icon);
        idLabelView = (TextView) findViewById(R.id.tv_user_center_id_label);
        supplementView = (TextView) findViewById(R.id.tv_user_center_supplementary_information);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        refreshBirthdayState();
        UserModel user = UserModelManager.getInstance().getUser();
        // A missing user or empty phone sets an empty string, so earlier text is cleared rather
        // than left showing.
        if (user != null && !TextUtils.isEmpty(user.phone)) {
            String formatPhone = StringUtils.formatPhone(user.phone);
            phoneView.setText(formatPhone);
        } else {
            phoneView.setText("");
        }
        // These three listeners are set here; the avatar row and supplement link get theirs in
        // refreshBirthdayState.
        phoneContainer.setOnClickListener(this);
        nameView.setOnClickListener(this);
        idNumView.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        int id = v.getId();
        if (id == R.id.fra_more_yet_login) {
            startActivity(new Intent(this, SettingHeaderActivity.class));
        } else if (id == R.id.act_user_center_name_no_validate || id == R.id.act_user_center_idnum_no_validate) {
            UserModel user = UserModelManager.getInstance().getUser();
            // With no user in memory, taps on the name or ID do nothing.
            if (user == null) {
                return;
            }
            // Outside deposit mode, the authenticated flag alone picks between the validation
            // screen and the already-validated screen.
            if (!ConfigModelManager.getInstance().getConfig().switchToDepositMode) {
                boolean validated = user.authenticated;
                if (!validated) {
                    startActivity(new Intent(UserCenterActivity.this, ValidateRealNameActivity.class));
                } else {
                    startActivity(new Intent(UserCenterActivity.this, ValidatedRealNameActivity.class));
                }
            } else {
                // In deposit mode, a DepositDialog built from the user's newStatus decides the
                // next step. Its action opens the validated screen and returns Unit.INSTANCE, as
                // the Kotlin function type requires.
                new DepositDialog.Builder()
                        .withContext(this)
                        .withStatu(user.newStatus)
                        .withAction(() -> {
                            startActivity(new Intent(UserCenterActivity.this, ValidatedRealNameActivity.class));
                            return Unit.INSTANCE;
                        })
                        .build()
                        .show();
            }
        } else if (id == phoneContainer.getId()) {
            Intent intent = new Intent();
            // Opens MessageDetailActivity with an integer TYPE extra of 7.
            intent.putExtra("TYPE", 7);
            intent.setClass(this, MessageDetailActivity.class);
            startActivity(intent);
        } else if(id == supplementView.getId()){
            // Reached only while the link is enabled, since a disabled view does not deliver
            // clicks; that means only while no birthday is set.
            SupplementaryPersonalInformation.Companion.start(this);
        }

    }
}
