/*
 * Error handler that only prints the trace; used by the third-party login bus subscription.
 */
package com.fennoria.p2p.tnp2p.activity

import rx.functions.Action1

class ThirdPartyErrorLogger : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        throwable.printStackTrace()
    }

    companion object {
        val instance = ThirdPartyErrorLogger()
    }
}
