package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import rx.functions.Action1

/**
 * Logs the stack trace only; the user sees no message.
 */
internal object PrintErrorAction : Action1<Throwable> {
    override fun call(t: Throwable) {
        t.printStackTrace()
    }
}
