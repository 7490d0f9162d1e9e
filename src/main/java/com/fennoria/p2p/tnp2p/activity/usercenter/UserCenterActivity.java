/*
 * Shows the signed-in user's profile hub: avatar, member grade, formatted phone number, real-name
 * status and an invite-friends entry, each row opening another screen or web page. Every value is
 * read from the shared UserModelManager user. onResume re-runs showValidateName and initListeners,
 * so the page reflects changes made on the screens it opens. initListeners repaints the header and
 * phone, registers the row click listeners that all route into onViewClick, and starts a
 * question-HTML request. showInviteConfig is a public entry point that fills the invite row from a
 * config model supplied by its caller.
 */
package com.fennoria.p2p.tnp2p.activity.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.activity.InviteFriendsActivity;
import com.fennoria.p2p.tnp2p.activity.LoginActivity;
import com.fennoria.p2p.tnp2p.activity.MessageDetailActivity;
import com.fennoria.p2p.tnp2p.model.MoreInviteConfigModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.JsonLoader;
import com.fennoria.p2p.tnp2p.util.ImageDisplayUtil;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.trello.rxlifecycle.ActivityEvent;

import rx.android.schedulers.AndroidSchedulers;

public class UserCenterActivity extends BaseSecondActivity {

    private TextView phoneText;
    private TextView validateNameText;
    private TextView inviteFriendNameText;
    private TextView vipGradeNameText;
    private TextView headTipsText;
    private TextView inviteFriendTipText;

    private View goValidateNameView;
    private View accountSecurityView;
    private View phoneLayout;
    private View vipPrivilegeView;
    private View inviteFriendView;
    private View loginView;
    private ImageView headerImage;
    private ImageView inviteFriendIcon;
    private ImageView vipGradeIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
    }

    @Override
    protected void initViews() {
        super.initViews();
        phoneText = (TextView) findView(R.id.act_user_center_phone);
        validateNameText = (TextView) findView(R.id.act_user_center_no_validate);
        goValidateNameView = findView(R.id.act_user_center_go_validate_name);
        loginView = findView(R.id.fra_more_yet_login);
        phoneLayout = findView(R.id.ll_user_center_phone);
        headerImage = (ImageView) findView(R.id.act_user_center_header);
        inviteFriendView = findViewById(R.id.fra_more_invitefriend);
        inviteFriendIcon = (ImageView) findView(R.id.iv_invitefriend_icon);
        inviteFriendNameText = (TextView) findView(R.id.fra_more_invitefriend_name);
        inviteFriendTipText = (TextView) findView(R.id.fra_more_invitefriend_tip);
        vipPrivilegeView = findView(R.id.fra_more_vip_priviledge);
        vipGradeIcon = (ImageView) findView(R.id.user_vip_grade_icon);
        vipGradeNameText = (TextView) findView(R.id.user_vip_grade_name);
        accountSecurityView = findView(R.id.account_security);
        headTipsText = (TextView) findView(R.id.act_user_center_head_tips);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
    }

    /**
     * Title is always written, but the tip text and its colour are set only when Tips is
     * non-empty. TipsColor is expected without the leading hash, so "ff6633" becomes "#ff6633". A
     * null argument leaves the row untouched.
     */
    public void showInviteConfig(MoreInviteConfigModel inviteConfigModel) {
        if (inviteConfigModel != null) {
            inviteFriendNameText.setText(inviteConfigModel.Title);
            if (StringUtils.isNotEmpty(inviteConfigModel.Tips)) {
                try {
                    inviteFriendTipText.setText(inviteConfigModel.Tips);
                    // Color.parseColor throws IllegalArgumentException on a malformed value and
                    // the catch swallows it. Because setText already ran, the tip still shows, in
                    // the layout's default colour.
                    inviteFriendTipText.setTextColor(Color.parseColor("#" + inviteConfigModel.TipsColor));
                } catch (Exception ignored) {
                }
            }
            // The icon is loaded whether or not Tips was empty.
            ImageUtils.load(this, inviteConfigModel.IconUrl, inviteFriendIcon);
        }


    }

    /**
     * Runs on every resume through initListeners. With no extended info or an empty head image
     * URL, the bundled default avatar and the "set header" prompt are shown. Otherwise the remote
     * image is displayed, with the default avatar resource passed along too, and the prompt
     * switches to "change header".
     */
    private void showUserHeader() {

        // Tapping the avatar area opens SettingHeaderActivity through onViewClick.
        loginView.setOnClickListener(this);
        UserModel user = UserModelManager.getInstance().getUser();
        if (user.userExtendInfoVo == null || TextUtils.isEmpty(user.userExtendInfoVo.headImageUrl)) {
            headerImage.setImageResource(R.mipmap.ic_default_head);
            headTipsText.setText(R.string.common_set_header);
        } else {
            ImageDisplayUtil.getInstance().display(this, user.userExtendInfoVo.headImageUrl, R.mipmap.ic_default_head, headerImage);
            headTipsText.setText(R.string.common_change_header);
        }

        // Grade icon and name are overwritten only when non-empty values are present. An empty
        // value keeps whatever the view already shows, including a value painted on an earlier
        // resume.
        if (user.newUserGrade != null) {
            if (!TextUtils.isEmpty(user.newUserGrade.memberGradeIconUrl)) {
                ImageUtils.load(this, user.newUserGrade.memberGradeIconUrl, vipGradeIcon);
            }
            if (!TextUtils.isEmpty(user.newUserGrade.memberName)) {
                vipGradeNameText.setText(user.newUserGrade.memberName);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showValidateName();
        initListeners();
    }

    /**
     * Reads the user again on each resume. After returning from ValidateRealNameActivity, the row
     * switches from the not-validated text to the stored name once the shared user is marked
     * authenticated. A null user leaves the text as it was.
     */
    private void showValidateName() {
        UserModel user = UserModelManager.getInstance().getUser();
        if (null != user) {
            if (user.authenticated) {
                validateNameText.setText(user.name);
            } else {
                validateNameText.setText(R.string.common_no_validate);
            }
        }
    }

    /**
     * Called from onResume, so it runs on every return to this screen. setOnClickListener replaces
     * rather than stacks listeners, but loadQuestionHtml issues a fresh request each time.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        showUserHeader();
        phoneText.setText(StringUtils.formatPhone(UserModelManager.getInstance().getUser().phone));

        inviteFriendView.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        goValidateNameView.setOnClickListener(this);
        vipPrivilegeView.setOnClickListener(this);
        accountSecurityView.setOnClickListener(this);

        loadQuestionHtml();
    }

    @Override
    public void applyStatusBarTint() {
        setTitle(R.string.common_user_center);
    }

    /**
     * Click dispatch for every row registered in initListeners and showUserHeader.
     * super.onViewClick runs first for any handling in the base activity.
     */
    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.fra_more_yet_login:
                startActivity(new Intent(this, SettingHeaderActivity.class));
                break;
            // Authenticated users see their stored details in ValidatedRealNameActivity; all
            // others go to the entry form in ValidateRealNameActivity.
            case R.id.act_user_center_go_validate_name:
                if (!UserModelManager.getInstance().getUser().authenticated) {
                    startActivity(new Intent(this, ValidateRealNameActivity.class));
                } else {
                    startActivity(new Intent(this, ValidatedRealNameActivity.class));
                }
                break;
            case R.id.ll_user_center_phone:
                // MessageDetailActivity receives the integer TYPE extra; this row passes 7.
                Intent intent = new Intent();
                intent.putExtra("TYPE", 7);
                intent.setClass(this, MessageDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.fra_more_vip_priviledge:
                // getEncryptor().getH5Url builds the page address from the relative path, and
                // SchemeUtils opens it as a scheme or URL.
                SchemeUtils.parseSchemeOrUrl(this, getEncryptor().getH5Url("/h5/client/vip/member.html"));
                break;
            case R.id.account_security:
                startActivity(new Intent(this, AccountSecurityActivity.class));
                break;
            // A user who is not logged in goes to LoginActivity. A logged-in user gets the
            // configured invite URL when urlOfInviteFriendActivity is non-empty, and the native
            // InviteFriendsActivity otherwise. The config is read on each click, so a config
            // update takes effect without recreating this screen.
            case R.id.fra_more_invitefriend:
                if (UserModelManager.getInstance().isLogin()) {
                    if (StringUtils.isEmpty(ConfigModelManager.getInstance().getConfig().urlOfInviteFriendActivity)) {
                        Intent inviteFriendsIntent = new Intent();
                        inviteFriendsIntent.setClass(this, InviteFriendsActivity.class);
                        startActivity(inviteFriendsIntent);
                    } else {
                        SchemeUtils.parseSchemeOrUrl(this, ConfigModelManager.getInstance().getConfig().urlOfInviteFriendActivity);
                    }
                } else {
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(this, LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The URL is registered with addRequestTag before the load. JsonLoader parses the response
     * into QuestionHtmlModel, and results are delivered on the main thread.
     * bindUntilEvent(DESTROY) ends the stream when the activity is destroyed, so
     * QuestionHtmlSubscriber, which holds this activity, receives nothing after that.
     */
    private void loadQuestionHtml() {
        String requestUrl = getEncryptor().getQuestionHtmlUrl();
        addRequestTag(requestUrl);
        JsonLoader.getInstance(getApplicationContext()).load(requestUrl, QuestionHtmlModel.class)
                .observeOn(AndroidSchedulers.mainThread()).compose(this.<QuestionHtmlModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new QuestionHtmlSubscriber(UserCenterActivity.this));

    }
}
