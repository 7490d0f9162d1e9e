/*
 * Error handler that only prints the trace; used when saving an unverified user before
 * verification.
 */
package com.fennoria.p2p.tnp2p.activity

import rx.functions.Action1

class VerifyErrorLogger : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        throwable.printStackTrace()
    }

    companion object {
        val instance = VerifyErrorLogger()
    }
}
