/*
 * Pairs one InvestmentRequestShowResultModel with a list of InvestmentProgressesModel entries, all
 * set directly through public fields.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class InvestmentRequestShowResultJsonModel {

    public InvestmentRequestShowResultModel investmentRequestShowResult;

    /**
     * 投资流水
     */
    public List<InvestmentProgressesModel> investmentProgresses;

}
