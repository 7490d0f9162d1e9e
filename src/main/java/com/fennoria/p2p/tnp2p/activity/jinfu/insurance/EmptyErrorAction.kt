/*
 * Swallows every Throwable passed to it and does nothing with the error.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.insurance

import rx.functions.Action1

internal object EmptyErrorAction : Action1<Throwable> {
    override fun call(t: Throwable) {

    }
}
