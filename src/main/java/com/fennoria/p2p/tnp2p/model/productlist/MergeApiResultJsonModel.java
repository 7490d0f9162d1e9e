/*
 * Body of a merged response, holding a list of MergeApiResultModel entries.
 */
package com.fennoria.p2p.tnp2p.model.productlist;

import java.util.ArrayList;

public class MergeApiResultJsonModel {
	public ArrayList<MergeApiResultModel> mergeApiResults;
}
