/*
 * Holds a long totalCount with a list of MaDouTransactionResultModel entries.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class MaDouTransactionResultJsonModel {

    public long totalCount;
    public List<MaDouTransactionResultModel> maDouTransactionResults;
}
