package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import rx.functions.Action1

internal object PrintErrorAction : Action1<Throwable> {
    /**
     * Logs a failed detail load; nothing is shown.
     */
    override fun call(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
