/*
 * Holds one page of exchange codes plus the total count.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class ExchangeBodyModel {
    public int totalCount;
    public List<ExchangeModel> exchangeCodes;

}
