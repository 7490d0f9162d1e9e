/*
 * Discards a parsed response, for requests such as the SMS send whose reply goes unused.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import rx.functions.Action1

internal object IgnoreResultAction : Action1<BaseJsonModel> {
    override fun call(baseJsonModel: BaseJsonModel?) {
    }
}
