/*
 * Parsed answer of the card query. body holds a prompt text, the bound card and a list of earlier
 * cards, all nullable, so readers must check each one before use.
 */
package com.fennoria.p2p.tnp2p.model.deposit

import com.fennoria.p2p.tnp2p.model.BaseJsonModel

/**
 * 我的银行卡 (user.bankcard.query)
 */
class BankCardNewJsonBodyMode : BaseJsonModel() {
    var body: Body? = null

    class Body {
        var bankCardPromptContent: String? = null
        var bindCardResult: BankCardModel? = null
        var historyBindCardResult: List<BankCardModel>? = null
    }
}
