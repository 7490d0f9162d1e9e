/*
 * Wraps a Kotlin function as an RxJava Action1, passing each emitted value straight through.
 */
package com.fennoria.p2p.tnp2p.activity.deposit.withdraw

import rx.functions.Action1

internal class WithdrawCallAction(private val function: Function1<Any?, Unit>) : Action1<Any?> {
  override fun call(t: Any?) = function.invoke(t)
}
