package com.fennoria.p2p.tnp2p.model.account;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

/**
 * 用户信息
 */
@Metadata(bv = {1, 0, 3}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\u000f\u0012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\u0004R\u001c\u0010\u0002\u001a\u0004\u0018\u00010\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\u0004\u00a8\u0006\b", d2 = {"Lcom/fennoria/p2p/tnp2p/model/account/UserInfoJsonBodyModel;", "Lcom/fennoria/p2p/tnp2p/model/BaseJsonModel;", "body", "Lcom/fennoria/p2p/tnp2p/model/account/UserInfoModel;", "(Lcom/fennoria/p2p/tnp2p/model/account/UserInfoModel;)V", "getBody", "()Lcom/fennoria/p2p/tnp2p/model/account/UserInfoModel;", "setBody", "tengniup2p_release"}, k = 1, mv = {1, 1, 15})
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
