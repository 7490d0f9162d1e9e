/*
 * Shows a success toast only when the response code equals "0000", compared case-sensitively; any
 * other code is ignored without feedback.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.insurance

import com.fennoria.p2p.tnp2p.util.toast.ToastHelper
import com.fennoria.p2p.tnp2p.model.BaseJsonModel

import rx.functions.Action1

internal object SendSuccessAction : Action1<BaseJsonModel> {
    override fun call(model: BaseJsonModel) {
        if (model.code.equals("0000", ignoreCase = false)) {
            ToastHelper.getInstance().show("发送成功")
        }
    }
}
