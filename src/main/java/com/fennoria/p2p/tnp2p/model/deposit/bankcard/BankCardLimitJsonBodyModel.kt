package com.fennoria.p2p.tnp2p.model.deposit.bankcard

import com.fennoria.p2p.tnp2p.model.BaseJsonModel

/**
 * 银行卡限额
 */

class BankCardLimitJsonBodyModel(
        var body: BankCardLimitMOdel) : BaseJsonModel()
