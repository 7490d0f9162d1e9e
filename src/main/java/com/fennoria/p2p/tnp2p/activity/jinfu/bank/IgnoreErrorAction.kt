/*
 * Discards any error, for requests whose failure needs no handling.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import rx.functions.Action1

internal object IgnoreErrorAction : Action1<Throwable> {
    override fun call(throwable: Throwable?) {
    }
}
