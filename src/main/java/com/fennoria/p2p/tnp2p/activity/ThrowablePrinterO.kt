/*
 * RxJava error action that prints the throwable's stack trace; null throws.
 */
package com.fennoria.p2p.tnp2p.activity

import rx.functions.Action1

object ThrowablePrinterO : Action1<Throwable> {
    override fun call(e: Throwable?) {
        e!!.printStackTrace()
    }

}
