/*
 * Error callback that drops any Throwable, so a failed subscription reports nothing.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import rx.functions.Action1

internal object UserModelErrorIgnore : Action1<Throwable?> {
    override fun call(t: Throwable?) {
        // 忽略错误
    }
}
