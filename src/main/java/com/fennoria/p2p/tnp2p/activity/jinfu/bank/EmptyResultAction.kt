/*
 * Ignores the result of a request whose response needs no handling.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import rx.functions.Action1

object EmptyResultAction : Action1<BaseJsonModel> {
    override fun call(t: BaseJsonModel?) {
    }
}
