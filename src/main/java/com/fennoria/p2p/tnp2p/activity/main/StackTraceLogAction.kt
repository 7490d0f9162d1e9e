/*
 * Prints each received throwable's stack trace to standard error, like StackTraceErrorAction.
 */
package com.fennoria.p2p.tnp2p.activity.main

import rx.functions.Action1

object StackTraceLogAction : Action1<Throwable> {
    override fun call(e: Throwable) {
        e.printStackTrace()
    }

}
