package com.fennoria.p2p.tnp2p.activity

import rx.functions.Action1

/**
 * Adapts any (T)->Unit function to RxJava's Action1
 */
internal class InvokeAction1<T> (
    private val function: (T) -> Unit
) : Action1<T> {
    /**
     * Returns whatever the function returns, which is always Unit, so this matches Action1's void
     * call.
     */
    override fun call(t: T) = function(t)
}
