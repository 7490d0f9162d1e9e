/*
 * Wraps a FintechBankCardLimitModel as the body of a BaseJsonModel response.
 */
package com.fennoria.p2p.tnp2p.model.deposit.bankcard

import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.deposit.FintechBankCardLimitModel

class FintechBankCardLimitJsonBodyModel(var body: FintechBankCardLimitModel) : BaseJsonModel()
