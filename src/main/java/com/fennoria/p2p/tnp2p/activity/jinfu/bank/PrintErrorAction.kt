/*
 * Handles request errors by printing the stack trace to standard error.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import rx.functions.Action1

object PrintErrorAction : Action1<Throwable> {
    override fun call(error: Throwable) {
        error.printStackTrace()
    }
}
