/*
 * Callback that receives a UserModel, possibly null, and does nothing with it.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import com.fennoria.p2p.tnp2p.model.UserModel

import rx.functions.Action1

internal object UserModelIgnore: Action1<UserModel?> {
    override fun call(t: UserModel?) {
        // 结果无需处理
    }
}
