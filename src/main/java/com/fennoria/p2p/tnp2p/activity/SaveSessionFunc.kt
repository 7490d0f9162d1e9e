/*
 * Flat-maps a Boolean: true switches to the session-saving Observable of a new TokenModelManager,
 * while false emits just false.
 */
package com.fennoria.p2p.tnp2p.activity

import com.fennoria.p2p.tnp2p.model.TokenModelManager
import rx.Observable
import rx.functions.Func1

object SaveSessionFunc : Func1<Boolean, Observable<Boolean>> {
    override fun call(aBoolean: Boolean?): Observable<Boolean> {
        // A null input throws through the !!.
        return if (aBoolean!!) {
            TokenModelManager().saveSessionObservable()

        } else {
            Observable.just(false)
        }
    }
}
