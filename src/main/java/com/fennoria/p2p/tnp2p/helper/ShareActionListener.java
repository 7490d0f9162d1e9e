/*
 * Turns a completed third-party authorisation into a ThirdPartyLoginCodeModel posted on the RxBus,
 * filling the platform type, open id and nickname from the platform's stored account data. Failure
 * and cancel only show a toast and post nothing.
 */
package com.fennoria.p2p.tnp2p.helper;

import com.fenlalia.libaray.bus.RxBus;
import com.fennoria.p2p.tnp2p.model.ThirdPartyLoginCodeModel;
import com.fennoria.p2p.tnp2p.model.ThirdPartyLoginDataModel;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;

import java.util.HashMap;
import java.util.Locale;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Listens to a third-party sign-in (QQ, WeChat, Weibo) started from the login screen. The backend
 * has no sign-in by third-party account, so an authorised account always goes on to the step that
 * links it to a phone account: the login screen receives a ThirdPartyLoginCodeModel with the
 * "not found" code and the account's data on the RxBus.
 */
public class ShareActionListener implements PlatformActionListener {

    /**
     * Public constant, the errCode that every posted model carries.
     */
    public static final String NOT_LINKED_CODE = "partner.oauth.invalid-error.not-found";

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        ThirdPartyLoginDataModel data = new ThirdPartyLoginDataModel();
        // Locale.US keeps the lowercasing independent of the device language. A null name becomes
        // empty and so ends in the qq branch, as does any name that matches neither check.
        String name = platform.getName() == null ? "" : platform.getName().toLowerCase(Locale.US);
        if (name.contains("wechat")) {
            data.platformType = "wechat";
            // WeChat uses the unionid entry of the platform data, while the other platforms use
            // its user id.
            data.openid = platform.getDb().get("unionid");
        } else if (name.contains("weibo")) {
            data.platformType = "weibo";
            data.openid = platform.getDb().getUserId();
        } else {
            data.platformType = "qq";
            data.openid = platform.getDb().getUserId();
        }
        data.nickName = platform.getDb().getUserName();

        ThirdPartyLoginCodeModel model = new ThirdPartyLoginCodeModel();
        model.errCode = NOT_LINKED_CODE;
        model.data = data;
        RxBus.getInstance().post(model);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        ToastHelper.getInstance().show("授权失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        ToastHelper.getInstance().show("授权已取消");
    }
}
