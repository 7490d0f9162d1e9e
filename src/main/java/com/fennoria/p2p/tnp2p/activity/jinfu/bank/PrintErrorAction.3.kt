package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import rx.functions.Action1

/**
 * A shared error handler that only prints the stack trace; the user is never shown the failure.
 */
object PrintErrorAction : Action1<Throwable> {
    override fun call(it: Throwable?) {
        it?.printStackTrace()
    }


}
