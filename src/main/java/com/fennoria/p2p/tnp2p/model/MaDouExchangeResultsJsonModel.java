/*
 * Holds a long totalCount with a list of MaDouExchangeResultsModel entries.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class MaDouExchangeResultsJsonModel {

    public long totalCount;
    public List<MaDouExchangeResultsModel> maDouExchangeResults;
}
