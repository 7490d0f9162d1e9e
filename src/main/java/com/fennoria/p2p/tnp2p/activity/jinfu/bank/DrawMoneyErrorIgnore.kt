/*
 * Error callback that discards every Throwable it receives, including null.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import rx.functions.Action1

internal object DrawMoneyErrorIgnore: Action1<Throwable?> {
    override fun call(it: Throwable?) {
    }
}
