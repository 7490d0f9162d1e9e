/*
 * Wraps the detail answer so that body parses into FintechEBankInvestmentDetailJson; the class has
 * no fields of its own.
 */
package com.fennoria.p2p.tnp2p.model.deposit;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

/**
 * Answer of fintech.ebank.investment.detail.
 */
public class FintechEBankInvestmentDetailJsonBodyModel extends BaseJsonModel {
    public FintechEBankInvestmentDetailJson body;
}
