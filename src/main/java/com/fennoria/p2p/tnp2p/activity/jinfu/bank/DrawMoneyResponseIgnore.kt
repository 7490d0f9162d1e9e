/*
 * Result callback that accepts a BaseJsonModel response, possibly null, and discards it.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import com.fennoria.p2p.tnp2p.model.BaseJsonModel

import rx.functions.Action1

internal object DrawMoneyResponseIgnore : Action1<BaseJsonModel?> {
    override fun call(t: BaseJsonModel?) {
    }
}
