/*
 * Typed response envelope: BaseJsonModel fields plus a MergeApiResultJsonModel body.
 */
package com.fennoria.p2p.tnp2p.model.productlist;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

public class MergeApiResultJsonBodyModel extends BaseJsonModel {
	public MergeApiResultJsonModel body;
}
