/*
 * Builds the "More" tab: a login or greeting header, menu entries that open screens, web pages or
 * the clipboard-and-dialog flow, and entries whose content comes from a remote config. initViews
 * binds the views, and initListeners must run after it because it uses those fields; it also
 * starts the config request whose response fills the forum and invite entries and toggles the scan
 * entry. onHiddenChanged refreshes the login header and unread badge each time the tab becomes
 * visible. onShown installs the title bar and creates the badge view, so badge refreshes before
 * that have no target. onViewClick routes every click by view id.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;
import com.pelvania.analysislibrary.AnalysisLib;
import com.pelvania.analysislibrary.EventTracker;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.LoginActivity;
import com.fennoria.p2p.tnp2p.activity.SettingForUserActivity;
import com.fennoria.p2p.tnp2p.activity.HelpCenterActivity;
import com.fennoria.p2p.tnp2p.activity.more.MessageCenterActivity;
import com.fennoria.p2p.tnp2p.activity.more.RewardActivity;
import com.fennoria.p2p.tnp2p.activity.UserServicesActivity;
import com.fennoria.p2p.tnp2p.activity.more.qrcode.ScanQrcodeActivity;
import com.fennoria.p2p.tnp2p.activity.more.usercenter.UserCenterActivity;
import com.fennoria.p2p.tnp2p.fragment.base.BaseMainMenuFragment;
import com.fennoria.p2p.tnp2p.model.BBSConfigModel;
import com.fennoria.p2p.tnp2p.model.MoreInviteConfigModel;
import com.fennoria.p2p.tnp2p.model.NoReadModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.model.manager.NoReadModelManager;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.IntentUtils;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

import rx.functions.Action1;

/**
 * 更多页面
 */
public class MoreFragment extends BaseMainMenuFragment {

    /**
     * 单例
     */
    private static MoreFragment instance;

    /**
     * return 单例
     */
    public static MoreFragment getInstance() {
        // Lazily creates one shared instance; onDestroyView clears it, so the next call after a
        // view teardown builds a fresh fragment rather than reusing the old one.
        if (instance == null) {
            instance = new MoreFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        View rootView = inflater.inflate(R.layout.fragment_more, container, false);
        return rootView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * 未登录布局
     */
    private View loginView;
    /**
     * 已登录布局
     */
    private View yetLoginView;
    /**
     * 头像
     */
    private ImageView headerImage;
    /**
     * VIPimg
     */
    private ImageView vipImage;
    /**
     * 投资经理img
     */
    private ImageView recommendImage;
    /**
     * 用户名字
     */
    private TextView nameText;
    /**
     * 意见反馈
     */
    private View feedbackView;
    /**
     * 帮助中心
     */
    private View helpCenterView;
    /**
     * 关于我们
     */
    private View aboutUsView;
    /**
     * 奖励
     */
    private View rewardView;
    /**
     * 邀请朋友
     */
    private View inviteFriendView;
    /**
     * 其他服务
     */
    private View userServicesView;
    /**
     * 关注微信公众号
     */
    private View wxView;
    /**
     * 关注News
     */
    private View wxNewsView;
    private View bbsConfigLayout;
    private View bbsLayout;
    private TextView tv_bbs_title;
    private TextView tv_bbs_tip;
    private ImageView iv_bbs_icon;
    /**
     * Last forum config from the remote response; stays null until that response arrives, and the
     * forum click handler does nothing but log while it is null.
     */
    private BBSConfigModel bbsConfig;

    private TextView tv_invitefriend_title;
    private TextView tv_invitefriend_tip;
    private ImageView iv_invitefriend_icon;
    /**
     * Badge view inside the custom title bar icon; bound only in initTitleBarIcon, so it is null
     * until onShown has run and refreshNoReadCount skips work while it is null.
     */
    private TextView noReadText;

    /**
     * Binds every field used later by initListeners, refreshLoginState and the config handlers;
     * each cast must match the view type declared in the layout or a ClassCastException is thrown
     * here.
     */
    @Override
    protected void initViews() {

        loginView = findViewById2(R.id.fra_more_login);
        yetLoginView = findViewById2(R.id.fra_more_yet_login);
        headerImage =  (ImageView) findViewById2(R.id.act_user_center_header);
        vipImage =  (ImageView) findViewById2(R.id.fra_more_vip_img);
        recommendImage =  (ImageView) findViewById2(R.id.fra_more_recommend_img);
        nameText =  (TextView) findViewById2(R.id.fra_more_name);
        feedbackView = findViewById2(R.id.tv_more_feedback);
        helpCenterView = findViewById2(R.id.fra_more_help_center);
        aboutUsView = findViewById2(R.id.fra_more_about_us);
        rewardView = findViewById2(R.id.fra_more_reward);
        inviteFriendView = findViewById2(R.id.fra_more_invitefriend);
        userServicesView = findViewById2(R.id.fra_more_user_services);
        wxView = findViewById2(R.id.fra_more_wx);
        wxNewsView = findViewById2(R.id.fra_more_wx_news);
        bbsConfigLayout = findViewById2(R.id.abve_more_bbs_config);
        bbsLayout = findViewById2(R.id.rl_more_bbs);
        tv_bbs_title = (TextView) findViewById2(R.id.tv_more_bbs_title);
        tv_invitefriend_title = (TextView) findViewById2(R.id.fra_more_invitefriend_name);
        tv_bbs_tip = (TextView) findViewById2(R.id.tv_bbs_tip);
        iv_bbs_icon = (ImageView) findViewById2(R.id.iv_bbs_icon);
        iv_invitefriend_icon = (ImageView) findViewById2(R.id.iv_invitefriend_icon);
        tv_invitefriend_tip = (TextView) findViewById2(R.id.tv_invitefriend_tip);
    }

    @Override
    protected void initListeners() {
        feedbackView.setOnClickListener(this);
        helpCenterView.setOnClickListener(this);
        aboutUsView.setOnClickListener(this);
        rewardView.setOnClickListener(this);
        inviteFriendView.setOnClickListener(this);
        userServicesView.setOnClickListener(this);
        wxView.setOnClickListener(this);
        wxNewsView.setOnClickListener(this);
        bbsLayout.setOnClickListener(this);
        // The scan entry is looked up again instead of being stored, and setScanVisible looks it
        // up the same way.
        findViewById2(R.id.fra_more_scan).setOnClickListener(this);
        // Fires the config request once the listeners exist, so the views it fills are already
        // bound and clickable when the response lands.
        loadQuestionConfig();
    }

    /**
     * Hands the response, parsed as QuestionHtmlModel, to handleQuestionModel through the base
     * request helper's callback.
     */
    private void loadQuestionConfig() {
        requestWithCallback(getApiClient().getTextJsonUrl(), QuestionHtmlModel.class, new Action1<QuestionHtmlModel>() {
            @Override
            public void call(QuestionHtmlModel questionHtmlModel) {
                handleQuestionModel(questionHtmlModel);

            }
        });
    }

    /**
     * Hides both the forum section container and its clickable row so no empty entry remains.
     */
    public void hideBbsConfig() {
        bbsConfigLayout.setVisibility(View.GONE);
        bbsLayout.setVisibility(View.GONE);
    }

    /**
     * A null response changes nothing, so the entries keep whatever the layout or an earlier
     * response set.
     */
    private void handleQuestionModel(QuestionHtmlModel questionHtmlModel) {
        if (questionHtmlModel != null) {
            // Stored before display because onViewClick later reads the URL from this field, not
            // from the views.
            bbsConfig = questionHtmlModel.BBSConfig;
            showBbsConfig(bbsConfig);
            showInviteConfig(questionHtmlModel.MoreInviteConfig);
            // A false flag hides both the scan entry and its divider.
            setScanVisible(questionHtmlModel.QRCodeScanEnabled);
        }
    }

    /**
     * A non-null model shows the section and fills title, tip and icon; null hides it through
     * hideBbsConfig.
     */
    public void showBbsConfig(BBSConfigModel model) {
        if (model != null) {
            bbsConfigLayout.setVisibility(View.VISIBLE);
            bbsLayout.setVisibility(View.VISIBLE);
            tv_bbs_title.setText(model.Title);
            // An empty tip leaves the previous tip text in place; a non-empty one is trimmed, so "
            // Hot topics " displays as "Hot topics".
            if (!android.text.TextUtils.isEmpty(model.Tips)) {
                tv_bbs_tip.setText(model.Tips.trim());
            }
            ImageUtils.loadImage(this, model.IconUrl, iv_bbs_icon);
        } else {
            hideBbsConfig();
        }
    }

    /**
     * Unlike the forum entry, a null model leaves the invite entry unchanged rather than hiding
     * it.
     */
    public void showInviteConfig(MoreInviteConfigModel model) {
        if (model != null) {
            tv_invitefriend_title.setText(model.Title);
            if (StringUtils.isNotEmpty(model.Tips)) {
                try {
                    // Text is set before the colour is parsed, so a bad colour still leaves the
                    // new tip showing with its old colour, because the exception is swallowed.
                    tv_invitefriend_tip.setText(model.Tips);
                    // TipsColor is expected without the leading hash, so "FF8800" becomes
                    // "#FF8800"; a null or malformed value makes parseColor throw, which the catch
                    // absorbs.
                    tv_invitefriend_tip.setTextColor(Color.parseColor("#" + model.TipsColor));
                } catch (Exception e) {
                }
            }
            // The icon loads whether or not a tip was given.
            ImageUtils.loadImage(this, model.IconUrl, iv_invitefriend_icon);
        }

    }

    /**
     * Keeps the scan entry and its underline in step so no stray divider stays when the entry is
     * hidden.
     */
    public void setScanVisible(boolean isVisible) {
        findViewById2(R.id.fra_more_scan).setVisibility(isVisible?View.VISIBLE:View.GONE);
        findViewById2(R.id.fra_more_scan_under_line).setVisibility(isVisible?View.VISIBLE:View.GONE);
    }

    /**
     * Dialog shown after a public account name is copied; it is replaced with a new instance on
     * every call to showWechatCopyDialog.
     */
    private CustomDialog dialog;

    /**
     * 复制微信
     *
     * @param type (1-微信服务号, 2-News微信订阅号)
     */
    private void showWechatCopyDialog(int type) {
        // Clearing the field first means the null check always passes, so every call builds a new
        // dialog with fresh buttons and message.
        this.dialog = null;
        if (this.dialog == null) {
            this.dialog = new CustomDialog(this.getActivity());

            this.dialog.setNegativeButton(R.string.common_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoreFragment.this.dialog.dismiss();
                }
            });
            // Opens the chat app's launcher activity by explicit component; if that app is absent,
            // startActivity throws ActivityNotFoundException and a toast is shown instead.
            this.dialog.setPositiveButton("打开", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoreFragment.this.dialog.dismiss();
                    try {
                        Intent intent = new Intent();
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // NEW_TASK starts the other app in its own task instead of stacking it on
                        // this app's back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        ToastHelper.getInstance().show("您还没有安装微信");
                    }

                }
            });

            this.dialog.setMessageGravity(Gravity.CENTER);
            // Type 1 and type 2 pick the two message texts; any other value leaves the dialog with
            // no message set.
            if (type == 1) {
                this.dialog.setMessage("已复制示例金服微信服务号\n打开微信添加");
            } else if (type == 2) {
                this.dialog.setMessage("已复制示例金服News微信订阅号\n打开微信添加");
            }
            // Not cancelable, so the dialog closes only through its two buttons.
            this.dialog.setCancelable(false);
        } else if (type == 1) {
            this.dialog.setMessage("已复制示例金服微信服务号\n打开微信添加");
        } else if (type == 2) {
            this.dialog.setMessage("已复制示例金服News微信订阅号\n打开微信添加");
        }
        this.dialog.show();
    }

    /**
     * Fires when the host shows or hides this tab; refreshing only on becoming visible and while
     * attached avoids touching views after detachment.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isAdded()) {
            refreshLoginState();
            refreshNoReadCount();
        }
    }

    /**
     * 显示未读消息
     */
    public void refreshNoReadCount() {
        // Reads the cached unread model; nothing here fetches new counts.
        NoReadModel noReadModel = NoReadModelManager.getInstance().getNoReadModel();
        if (null != noReadModel && null != noReadText) {
            if (noReadModel.adCounts > 0) {
                // Counts above 999 collapse to "...", so 1200 shows "..." and 42 shows "42"; zero
                // or negative counts hide the badge.
                if (noReadModel.adCounts > 999) {
                    noReadText.setText("...");
                } else {
                    noReadText.setText("" + noReadModel.adCounts);
                }

                // The badge animates on every refresh with a positive count, including when the
                // number has not changed.
                AppFormatUtils.playBadgeAnimation(noReadText);

                noReadText.setVisibility(View.VISIBLE);
            } else {
                noReadText.setVisibility(View.GONE);
            }
        }
    }

    /***
     * 刷新登录状态
     */
    private void refreshLoginState() {
        // Switches between the login prompt and the greeting header; only the visible one gets
        // this fragment as its click listener.
        UserModelManager manager = UserModelManager.getInstance();
        if (!manager.isLogin()) {
            loginView.setVisibility(View.VISIBLE);
            yetLoginView.setVisibility(View.GONE);
            loginView.setOnClickListener(this);
        } else {
            loginView.setVisibility(View.GONE);
            yetLoginView.setVisibility(View.VISIBLE);
            yetLoginView.setOnClickListener(this);
            UserModel user = manager.getUser();
            // The greeting gets a comma and the name only when a name exists, so an empty name
            // yields the bare greeting.
            StringBuffer stringBuffer = new StringBuffer("您好");
            if (!TextUtils.isEmpty(user.name)) {
                stringBuffer.append(",").append(user.name);
            }
            // When grade info is absent, the VIP and manager icons keep the visibility they had
            // from any earlier refresh.
            if (null != user.newUserGrade) {

                //显示会员等级
                if (user.newUserGrade.memberGrade == 0){
                    // A memberGrade of 0 hides the VIP icon; any other value shows it, and an icon
                    // loads only if a URL is present.
                    vipImage.setVisibility(View.GONE);
                }else {
                    vipImage.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(user.newUserGrade.memberGradeIconUrl)) {
                        ImageUtils.loadImage(this,user.newUserGrade.memberGradeIconUrl,vipImage);
                    }
                }
                //显示投资经理
                if (user.newUserGrade.recommendGrade == 0 || TextUtils.isEmpty(user.newUserGrade.recommendName)) {
                    // The manager icon needs both a non-zero grade and a non-empty name; with an
                    // empty icon URL it is shown without loading a new image.
                    recommendImage.setVisibility(View.GONE);
                } else {
                    recommendImage.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(user.newUserGrade.recommendGradeIconUrl)) {
                        ImageUtils.loadImage(this,user.newUserGrade.recommendGradeIconUrl,recommendImage);
                    }
                }
            }
            nameText.setText(stringBuffer);

            // Falls back to the default head image when no extended info or URL exists, and also
            // uses it as the placeholder while loading.
            if(user.userExtendInfoVo != null && ! TextUtils.isEmpty(user.userExtendInfoVo.headImageUrl)){
                ImageUtils.loadTransformedImage(this
                    , user.userExtendInfoVo.headImageUrl
                    , R.mipmap.ic_default_head
                    , headerImage);
                }else{
                headerImage.setImageResource(R.mipmap.ic_default_head);
            }

        }
        // Registers the header views with the analytics library in both login states, so it runs
        // even when those views are hidden.
        AnalysisLib.Companion.setViewInfo("你好", yetLoginView, headerImage, nameText, vipImage, recommendImage);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Replaces the main activity's title bar custom view on each call, then rebinds the badge view
     * to the new layout and routes its clicks to onViewClick.
     */
    private void initTitleBarIcon() {
        View titleBarIconView = getMainActivity().setTitleBarCustomView(R.layout.layout_titlebar_icon_with_circle);
        noReadText = (TextView) titleBarIconView.findViewById(R.id.message_noread);
        titleBarIconView.setOnClickListener(this);
    }

    /**
     * Sets the title, its colour and the settings icon each time the tab is shown, then rebuilds
     * the message icon, which re-creates noReadText.
     */
    @Override
    protected void onShown() {
        //以下为标题栏
        getMainActivity().getTitleBar().setTitle(R.string.common_more).setTitleColor(
                Color.WHITE).setRightIcon(R.drawable.ic_setting, new View.OnClickListener() {

            public void onClick(View v) {
                EventTracker.createAll().setEventName(AnalysisEventNames.moreSettingClick()).send();
                startActivity(new Intent(getActivity(), SettingForUserActivity.class));
            }
        });
        initTitleBarIcon();
    }

    /**
     * Clearing the static instance here makes getInstance build a new fragment after the view is
     * torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Ids are compared in an if chain; rewardView, feedbackView and bbsLayout ids are read
        // from the bound views at click time.
        int id = v.getId();
        // The login prompt and the greeting header carry their click listeners only in the
        // matching login state, set in refreshLoginState.
        if (id == R.id.fra_more_login) {
            EventTracker.createAll().setEventName(AnalysisEventNames.moreLoginClick()).send();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else if (id == R.id.fra_more_yet_login) {
            EventTracker.createAll().setEventName(AnalysisEventNames.moreUserCenterClick()).send();
            startActivity(new Intent(getActivity(), UserCenterActivity.class));

        } else if (id == R.id.fra_more_about_us) {
            EventTracker.createAll().setEventName(AnalysisEventNames.moreAboutUsClick()).send();
            SchemeUtils.INSTANCE.parseSchemeOrUrl(MoreFragment.this, getApiClient().getH5Url("/topic/about.html"));

        } else if (id == R.id.fra_more_invitefriend) {
            EventTracker.createAll().setEventName(AnalysisEventNames.moreInviteFriendClick()).send();
            // 进入邀请朋友界面 or H5
            if (UserModelManager.getInstance().isLogin()) {
                // A logged-in user with no configured invite URL gets the tracking event and
                // nothing else.
                if (StringUtils.isNotEmpty(ConfigModelManager.getInstance().getConfig().urlOfInviteFriendActivity)) {
                    SchemeUtils.INSTANCE.parseSchemeOrUrl(
                            MoreFragment.this,
                            ConfigModelManager.getInstance().getConfig().urlOfInviteFriendActivity
                    );
                }
            } else {
                // Guests are sent to login instead of the invite page.
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
            }

        } else if (id == R.id.fra_more_user_services) {
            EventTracker.createAll().setEventName(AnalysisEventNames.moreUserServicesClick()).send();
            startActivity(new Intent(getActivity(), UserServicesActivity.class));

        } else if (id == R.id.fra_more_wx) {
            EventTracker.createAll().setEventName(AnalysisEventNames.moreWechatClick()).send();
            //  复制微信
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                // On API levels above GINGERBREAD_MR1 the ClipData clipboard is used; older levels
                // fall back to the text clipboard, and both copy the same name.
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("example", "示例金服");
                cmb.setPrimaryClip(clipData);
            } else {
                android.text.ClipboardManager c = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                c.setText("示例金服");
            }
            // The dialog appears after the copy, so its message about the copied name is already
            // true when shown.
            showWechatCopyDialog(1);//1-微信服务号,2-News微信订阅号

        } else if (id == R.id.fra_more_help_center) {
            EventTracker.createAll().setEventName(AnalysisEventNames.moreHelpCenterClick()).send();
            startActivity(new Intent(getActivity(), HelpCenterActivity.class));
        } else if (id == R.id.layout_titlebar_icon_with_circle_rl) {
            EventTracker.createAll().setEventName(AnalysisEventNames.moreMessageCenterClick()).send();
            startActivity(new Intent(getActivity(), MessageCenterActivity.class));

        } else if (id == rewardView.getId()) {
            // Guests get a toast instead of the reward screen; the tracking event is sent either
            // way.
            EventTracker.createAll().setEventName(AnalysisEventNames.moreRewardClick()).send();
            //跳转领取奖励
            if (UserModelManager.getInstance().isLogin()) {
                startActivity(new Intent(getActivity(), RewardActivity.class));
            } else {
                ToastHelper.getInstance().show("请先登录");
            }

        } else if (id == feedbackView.getId()) {
            // This uses the static ApiRequestBuilder helper, while About Us builds its URL through
            // the instance API client.
            EventTracker.createAll().setEventName(AnalysisEventNames.moreFeedbackClick()).send();
            //意见反馈
            SchemeUtils.INSTANCE.parseSchemeOrUrl(MoreFragment.this, ApiRequestBuilder.getH5Url("/topic/feedback.html"));


        } else if (id == bbsLayout.getId()) {
            //论坛
            EventTracker.createAll().setEventName(AnalysisEventNames.moreBbsClick()).send();
            // Until the config response arrives the forum click only logs; with a config the URL
            // opens and a second page-open event is sent.
            if (bbsConfig != null) {
                SchemeUtils.INSTANCE.parseSchemeOrUrl(MoreFragment.this, bbsConfig.Url);
                EventTracker.createAll().setEventName(AnalysisEventNames.bbsPageOpen()).send();
            }

        } else if (id == R.id.fra_more_wx_news) {
            EventTracker.createAll().setEventName(AnalysisEventNames.moreWechatNewsClick()).send();
            //  复制微信
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                // Same clipboard split as the other account entry, copying the second account
                // name, then the dialog shows with type 2.
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("example", "示例金服News");
                cmb.setPrimaryClip(clipData);
            } else {
                android.text.ClipboardManager c = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                c.setText("示例金服News");
            }
            showWechatCopyDialog(2);//1-微信服务号,2-News微信订阅号

        } else if (id == R.id.fra_more_scan) {
            // The scan entry goes through the camera permission check rather than opening the
            // scanner directly.
            checkCameraAndScan();
        }

    }

    /**
     * RxPermissions emits one boolean for the camera request; granted opens the scanner, denied
     * shows a non-cancelable dialog offering the app settings screen.
     */
    public void checkCameraAndScan() {
        new RxPermissions(getActivity())
                .request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        startActivity(ScanQrcodeActivity.newIntent(getActivity()));
                    } else {
                        // Built fresh on each denial, so repeated denials show a new dialog each
                        // time.
                        final CustomDialog permissionDialog = new CustomDialog(getContext());

                        permissionDialog.setTitle(R.string.permission_title);
                        permissionDialog.setNegativeButton(R.string.permission_negative_button, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                permissionDialog.dismiss();
                            }
                        });

                        permissionDialog.setPositiveButton(R.string.permission_positive_button, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                permissionDialog.dismiss();
                                // Opens the system settings page for this app with
                                // startActivityForResult, passing 124 as the request code.
                                startActivityForResult(IntentUtils.createAppSettingsIntent(getActivity()), 124);
                            }
                        });
                        permissionDialog.setMessageRes(R.string.permission_message_scan_qrcode);
                        permissionDialog.setCancelable(false);
                        permissionDialog.show();
                    }
                });
    }

}
