/*
 * Final response wrapper around a user info body that may be null. The body is set through the
 * constructor or the setter and read through the getter, and any of these may carry null.
 */
package com.fennoria.p2p.tnp2p.model.account;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

import org.jetbrains.annotations.Nullable;

/**
 * 用户信息
 */
public final class UserInfoJsonBodyModel extends BaseJsonModel {
    @Nullable
    private UserInfoModel body;

    public UserInfoJsonBodyModel(@Nullable UserInfoModel userInfoModel) {
        this.body = userInfoModel;
    }


    @Nullable
    public final UserInfoModel getBody() {
        return this.body;
    }

    public final void setBody(@Nullable UserInfoModel userInfoModel) {
        this.body = userInfoModel;
    }
}
