/*
 * Error handler that only prints the trace; used for the session save after verification succeeds.
 */
package com.fennoria.p2p.tnp2p.activity

import rx.functions.Action1

class LoginErrorLogger : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        throwable.printStackTrace()
    }

    companion object {
        val instance = LoginErrorLogger()
    }
}
