/*
 * RxJava error action that prints each throwable's stack trace to standard error.
 */
package com.fennoria.p2p.tnp2p.activity.main

import rx.functions.Action1

object StackTraceErrorAction : Action1<Throwable> {
    override fun call(e: Throwable) {
        e.printStackTrace()
    }

}
