/*
 * Wraps a Kotlin function as an RxJava 1 Action1, ignoring its return value.
 */
package com.fennoria.p2p.tnp2p.util.alarm

import rx.functions.Action1

internal class AlarmInvokeAction<T>(private val function: (T) -> Any?) : Action1<T> {
    override fun call(p: T) {
        function.invoke(p)
    }
}
