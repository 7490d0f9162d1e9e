/*
 * A plain parsed card; bankCardId defaults to 0 and the text fields to null when nothing sets
 * them.
 */
package com.fennoria.p2p.tnp2p.model.deposit

/**
 * 银行卡 (one card of user.bankcard.query: the bound card or a history card)
 */
class BankCardModel {
    var bankCardId: Long = 0
    var bankCode: String? = null
    var bankName: String? = null
    var bankCardNo: String? = null
    var limitDesc: String? = null
}
