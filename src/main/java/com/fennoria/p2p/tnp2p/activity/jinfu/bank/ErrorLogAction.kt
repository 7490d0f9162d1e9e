/*
 * Logs any error from a request through Logger under the tag ErrorLogAction.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import com.fenlalia.libaray.util.Logger
import rx.functions.Action1

object ErrorLogAction : Action1<Throwable> {
    override fun call(error: Throwable) {
        Logger.error("ErrorLogAction", error.toString())
    }
}
