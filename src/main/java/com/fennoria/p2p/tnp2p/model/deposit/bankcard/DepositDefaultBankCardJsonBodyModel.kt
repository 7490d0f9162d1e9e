/*
 * Parsed answer for the default card. Every body field is nullable, the limits and minimum amount
 * stay strings, and the two switches are boxed Booleans, so a missing switch is null rather than
 * false.
 */
package com.fennoria.p2p.tnp2p.model.deposit.bankcard

import com.fennoria.p2p.tnp2p.model.BaseJsonModel

/**
 * The custodial account's default card and its recharge limits (deposit.default.bank.card.get).
 */
class DepositDefaultBankCardJsonBodyModel : BaseJsonModel() {
    var body: Body? = null

    class Body {
        var bankName: String? = null
        var bankCardNo: String? = null
        var bankCodeNew: String? = null
        var minAmount: String? = null
        var singleLimit: String? = null
        var singleLimitDesc: String? = null
        var dayLimitDesc: String? = null
        var mobileRechargeSwitch: Boolean? = null
        var transferPayHintContentSwitch: Boolean? = null
    }
}
