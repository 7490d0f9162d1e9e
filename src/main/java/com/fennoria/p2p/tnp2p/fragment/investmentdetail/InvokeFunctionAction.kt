/*
 * Adapts a Kotlin function to an RxJava 1 Action1 and discards its result.
 */
package com.fennoria.p2p.tnp2p.fragment.investmentdetail

import rx.functions.Action1

internal class InvokeFunctionAction<T>(private val function: (T) -> Any?) : Action1<T> {
    override fun call(t: T) {
        function.invoke(t)
    }
}
