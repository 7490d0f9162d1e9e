/*
 * Shows and changes the links between the signed-in account and its QQ, WeChat and Weibo accounts.
 * Each onResume reloads the user model, and refreshBindStatus redraws the three rows from its
 * partner list. Tapping an unbound row attaches a PlatformAuthListener; when authorization
 * completes, the listener uploads the platform user id and nickname and posts the server reply on
 * RxBus, where the subscription made in onCreate shows a toast and reloads on success. Unbinding
 * goes through a confirm dialog and a password dialog before the removal request, then reloads the
 * model.
 */
package com.fennoria.p2p.tnp2p.activity.more.usercenter;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.LoginBeforeActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.PartnerUserModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.fenlalia.libaray.bus.RxBus;
import social.login.PlatformFactory;
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AccountRelateActivity extends BaseSecondActivity {
    /**
     * Row containers; a row is disabled while its platform is bound, so a tap on it does not start
     * another bind.
     */
    private View qqRelateLayout, weiboRelateLayout, wechatRelateLayout;
    /**
     * Partner accounts from the last loaded user model; null until the first load arrives, which
     * refreshBindStatus treats as nothing bound.
     */
    private ArrayList<PartnerUserModel> partnerUsers;

    private UserModel userModel;

    private TextView wechatNicknameText, weiboNicknameText, qqNicknameText;
    /**
     * Arrows show on unbound rows and are hidden on bound ones, where the matching cancel button
     * appears instead.
     */
    private View wechatArrow, weiboArrow, qqArrow;
    private TextView cancelWeiboButton, cancelWechatButton, cancelQqButton;

    private void loadUserModel() {
        // Each call fetches the model from UserModelManager and redraws on the main thread; when
        // called from onResume, bindToLifecycle ends the subscription at the matching pause.
        UserModelManager
                .getInstance()
                .getUserModel()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<UserModel>bindToLifecycle())
                .subscribe(new Action1<UserModel>() {
                    @Override
                    public void call(UserModel userModel) {
                        AccountRelateActivity.this.userModel = userModel;
                        // Stored so refreshBindStatus reads the latest partner list, both now and
                        // on later redraws.
                        partnerUsers = userModel.partnerUserVO;

                        refreshBindStatus();
                    }
                });
    }

    private void subscribeBindEvents() {
        // Receives every BaseJsonModel posted on the bus, not only bind replies;
        // bindUntilEvent(DESTROY) keeps it alive while the activity is paused or stopped, so a
        // reply that arrives then is still handled.
        RxBus.getInstance()
                .toObservable(BaseJsonModel.class)
                .compose(this.<BaseJsonModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<BaseJsonModel>() {
                    @Override
                    public void call(BaseJsonModel resp) {
                        // Only "0000" triggers a reload; the two bind error codes show the server
                        // message, and any other code is ignored without feedback.
                        if (resp.getCode().equals("0000")) {
                            ToastHelper.getInstance().show("绑定成功!");
                            // 刷新用户信息,更新绑定关系
                            loadUserModel();
                        } else if (resp.getCode().equals("partner.oauth.invalid-error.type-bind")) {
                            ToastHelper.getInstance().show(resp.getMsg());
                        } else if (resp.getCode().equals("partner.oauth.error-parameter.type-or-unionId")) {
                            ToastHelper.getInstance().show(resp.getMsg());
                        }
                    }
                });
    }


    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_user_center);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_relate);

        // Subscribed once here rather than in onResume, so repeated resumes do not stack up
        // duplicate subscribers.
        subscribeBindEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including after returning from another activity or app.
        loadUserModel();
    }

    /**
     * 刷新绑定状态
     */
    private void refreshBindStatus() {
        // Every row is reset to unbound first; the loop then marks the platforms of the list as
        // bound, so an unlinked platform no longer shows as bound.
        //刷新 未绑定样式
        qqRelateLayout.setEnabled(true);
        wechatRelateLayout.setEnabled(true);
        weiboRelateLayout.setEnabled(true);
        cancelWeiboButton.setVisibility(View.GONE);
        cancelWechatButton.setVisibility(View.GONE);
        cancelQqButton.setVisibility(View.GONE);

        weiboArrow.setVisibility(View.VISIBLE);
        qqArrow.setVisibility(View.VISIBLE);
        wechatArrow.setVisibility(View.VISIBLE);
        qqNicknameText.setText("未绑定");
        wechatNicknameText.setText("未绑定");
        weiboNicknameText.setText("未绑定");
        // With a null or empty list, every row stays in the unbound state set above.
        if (partnerUsers != null && partnerUsers.size() > 0) {
            for (int i = 0; i < partnerUsers.size(); i++) {
                PartnerUserModel model = new PartnerUserModel();
                model = partnerUsers.get(i);
                Log.e("---****", model.type);
                // Types other than qq, wechat and weibo are skipped; if two entries share a type,
                // the later one's nickname is shown.
                if (model.type.equals("qq")) {
                    //绑定过
                    qqRelateLayout.setEnabled(false);

                    // A bound account without a nickname shows a blank label instead of "未绑定"; the
                    // visible cancel button still marks it as bound.
                    if (!TextUtils.isEmpty(model.nickname)) {
                        qqNicknameText.setText(model.nickname);
                    } else {
                        qqNicknameText.setText("");
                    }
                    qqArrow.setVisibility(View.GONE);
                    cancelQqButton.setVisibility(View.VISIBLE);

                } else if (model.type.equals("wechat")) {

                    wechatRelateLayout.setEnabled(false);

                    if (!TextUtils.isEmpty(model.nickname)) {
                        wechatNicknameText.setText(model.nickname);
                    } else {
                        wechatNicknameText.setText("");
                    }
                    wechatArrow.setVisibility(View.GONE);
                    cancelWechatButton.setVisibility(View.VISIBLE);

                } else if (model.type.equals("weibo")) {
                    weiboRelateLayout.setEnabled(false);

                    if (!TextUtils.isEmpty(model.nickname)) {
                        weiboNicknameText.setText(model.nickname);
                    } else {
                        weiboNicknameText.setText("");
                    }
                    weiboArrow.setVisibility(View.GONE);
                    cancelWeiboButton.setVisibility(View.VISIBLE);

                }

            }
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.ll_uc_relate_qq:
                // This only attaches a new PlatformAuthListener to the platform object for this
                // row, and the outcome comes back through its onComplete; a bound row is disabled
                // and does not reach here.
                PlatformFactory.getPlatform(this, LoginBeforeActivity.Companion.getQqPlatform())
                        .setPlatformActionListener(new PlatformAuthListener());
                break;
            case R.id.ll_uc_relate_wechat:
                PlatformFactory.getPlatform(this, LoginBeforeActivity.Companion.getWechatPlatform())
                        .setPlatformActionListener(new PlatformAuthListener());
                break;
            case R.id.ll_uc_relate_weibo:
                PlatformFactory.getPlatform(this, LoginBeforeActivity.Companion.getWeiboPlatform())
                        .setPlatformActionListener(new PlatformAuthListener());
                break;
            // The cancel buttons pass the lowercase type strings that thirdPartyRemove receives
            // and that refreshBindStatus compares against.
            case R.id.item_uc_cancel_wechat:
                confirmUnbind("wechat");
                break;
            case R.id.item_uc_cancel_weibo:
                confirmUnbind("weibo");
                break;
            case R.id.item_uc_cancel_qq:
                confirmUnbind("qq");
                break;
        }
    }

    private void confirmUnbind(final String platformType) {
        // Outer yes/no dialog; it stays open behind the password dialog and is dismissed on "否" or
        // after a successful removal.
        final CustomDialog dialog = new CustomDialog(AccountRelateActivity.this);

        View.OnClickListener onCancelUnbind = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        };

        View.OnClickListener onConfirmUnbind = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // Second dialog, opened on "是": a single password field, masked by the
                // text-password input type.
                final CustomDialog inputDialog = new CustomDialog(AccountRelateActivity.this);
                final EditText pwdEdittext = new EditText(AccountRelateActivity.this);
                pwdEdittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                inputDialog.setContentView(pwdEdittext);
                inputDialog.setTitle("请输入登录密码");
                inputDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        inputDialog.dismiss();
                    }
                });
                inputDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);

                        String pwd = VdsAgent.trackEditTextSilent(pwdEdittext).toString();

                        // An empty password sends nothing and leaves both dialogs open.
                        if (!TextUtils.isEmpty(pwd)) {
                            // Sends the password and platform type to the router URL; the reply
                            // comes to this callback, not to RxBus, so subscribeBindEvents plays
                            // no part in unbinding.
                            VolleyUtils.postRequest("ThirdPartyRemove",
                                    BaseJsonModel.class,
                                    ApiRequestBuilder.getP2pRouterUrl(""),
                                    ApiRequestBuilder.getInstance().thirdPartyRemove(pwd, platformType),
                                    new ObjectCallback<BaseJsonModel>() {
                                        @Override
                                        public void onSuccess(BaseJsonModel json) {
                                            //解除绑定成功
                                            inputDialog.dismiss();
                                            dialog.dismiss();

                                            // Only QQ gets an immediate row update, with the label
                                            // "未解绑"; the WeChat and Weibo rows change when
                                            // loadUserModel redraws, and that redraw also replaces
                                            // this label with "未绑定" once QQ is gone from the list.
                                            if (platformType.equals("qq")) {
                                                qqRelateLayout.setEnabled(true);
                                                cancelQqButton.setVisibility(View.GONE);
                                                qqNicknameText.setText("未解绑");
                                                qqArrow.setVisibility(View.VISIBLE);
                                            }
                                            ToastHelper.getInstance().show("解绑成功!");
                                            loadUserModel();
                                        }

                                        @Override
                                        public void onError(BaseJsonModel json) {
                                        }
                                    });
                        }
                    }
                });

                inputDialog.show();
            }
        };

        dialog.setNegativeButton("否", onCancelUnbind);
        dialog.setPositiveButton("是", onConfirmUnbind);
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setMessage("确定要解除绑定？");
        dialog.setTitle("提示");
        dialog.show();
    }

    @Override
    protected void findViews() {
        super.findViews();
        wechatNicknameText = (TextView) findView(R.id.act_uc_wechat_nickname);
        weiboNicknameText = (TextView) findView(R.id.act_uc_sina_nickname);
        qqNicknameText = (TextView) findView(R.id.act_uc_qq_nickname);

        qqRelateLayout = findView(R.id.ll_uc_relate_qq);
        wechatRelateLayout = findView(R.id.ll_uc_relate_wechat);
        weiboRelateLayout = findView(R.id.ll_uc_relate_weibo);

        wechatArrow = findView(R.id.act_uc_wechat_arrow);
        weiboArrow = findView(R.id.act_uc_weibo_arrow);
        qqArrow = findView(R.id.act_uc_qq_arrow);

        cancelQqButton = (TextView) findView(R.id.item_uc_cancel_qq);
        cancelWeiboButton = (TextView) findView(R.id.item_uc_cancel_weibo);
        cancelWechatButton = (TextView) findView(R.id.item_uc_cancel_wechat);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        qqRelateLayout.setOnClickListener(this);
        weiboRelateLayout.setOnClickListener(this);
        wechatRelateLayout.setOnClickListener(this);

        // Cancel buttons start hidden; while partnerUsers is still null, refreshBindStatus draws
        // every row as unbound until loadUserModel delivers.
        cancelWechatButton.setVisibility(View.GONE);
        cancelWeiboButton.setVisibility(View.GONE);
        cancelQqButton.setVisibility(View.GONE);
        cancelQqButton.setOnClickListener(this);
        cancelWeiboButton.setOnClickListener(this);
        cancelWechatButton.setOnClickListener(this);
        refreshBindStatus();
    }

    /**
     * 第三方登录授权结果监听
     */
    private static class PlatformAuthListener implements PlatformActionListener {
        /**
         * 第三方绑定结果上传
         */
        private void uploadBindResult(final String unionId,
                                      final String type, final String nickname) {
            // Success and error replies are both posted on RxBus, and the activity's subscription
            // decides what to do by code; as a static class the listener holds no activity, so the
            // bus is its only way back.
            VolleyUtils.postRequest("Third_Party_Relate",
                    BaseJsonModel.class,
                    ApiRequestBuilder.getP2pRouterUrl(""),
                    ApiRequestBuilder.getInstance().thirdPartyRelate(unionId, type, nickname),
                    new ObjectCallback<BaseJsonModel>() {
                        @Override
                        public void onSuccess(BaseJsonModel resp) {
                            RxBus.getInstance().post(resp);
                        }

                        @Override
                        public void onError(BaseJsonModel json) {
                            RxBus.getInstance().post(json);
                        }
                    });
        }

        @Override
        public void onComplete(Platform platform, int i,
                               final HashMap<String, Object> hashMap) {
            // Starts as QQ, so a name that toPlatformName maps to "" still reads QQ's stored data.
            Platform boundPlatform = ShareSDK.getPlatform(QQ.NAME);
            // Maps the SDK name to a platform; for example "Wechat" becomes "wechat", which
            // selects Wechat.NAME.
            if (toPlatformName(platform.getName()).equals("qq")) {
                boundPlatform = ShareSDK.getPlatform(QQ.NAME);
            } else if (toPlatformName(platform.getName()).equals("wechat")) {
                boundPlatform = ShareSDK.getPlatform(Wechat.NAME);
            } else if (toPlatformName(platform.getName()).equals("weibo")) {
                boundPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
            }
            // The stored platform name is mapped through toPlatformName, so the server receives
            // qq, wechat or weibo, or "" if the stored name is none of the three.
            String type = boundPlatform.getDb().getPlatformNname();
            String unionId;
            // WeChat is identified by the unionid value saved in its data; QQ and Weibo use the
            // stored user id.
            if (toPlatformName(platform.getName()).equals("wechat")) {
                unionId = boundPlatform.getDb().get("unionid");
            } else {
                unionId = boundPlatform.getDb().getUserId();
            }
            String nickname = boundPlatform.getDb().getUserName();
            uploadBindResult(unionId, toPlatformName(type), nickname);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(Platform platform, int i) {
        }

        private String toPlatformName(String platform) {
            // Only the exact names SinaWeibo, QQ and Wechat map to weibo, qq and wechat; any other
            // name, including other casing, gives "".
            return platform.equals("SinaWeibo") ? "weibo" : platform.equals("QQ") ? "qq" : platform.equals("Wechat") ? "wechat" : "";
        }
    }
}
