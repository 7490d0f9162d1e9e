/*
 * Second stage of saveUserInfo. true starts a session save from a new TokenModelManager, false
 * yields just(false), and a null input throws at the !!.
 */
package com.fennoria.p2p.tnp2p.activity

import com.fennoria.p2p.tnp2p.model.TokenModelManager
import rx.Observable
import rx.functions.Func1

class SessionSaveMapper : Func1<Boolean, Observable<Boolean>> {
    override fun call(isSaveInSharedPreferences: Boolean?): Observable<Boolean> {
        if (isSaveInSharedPreferences!!) {
            return TokenModelManager().saveSessionObservable()
        }
        return Observable.just(false)
    }

    companion object {
        val instance = SessionSaveMapper()
    }
}
