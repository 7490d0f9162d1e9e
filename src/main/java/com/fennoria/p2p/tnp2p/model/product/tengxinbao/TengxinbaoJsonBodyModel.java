/*
 * Typed response envelope: BaseJsonModel fields plus a TengxinbaoModel body.
 */
package com.fennoria.p2p.tnp2p.model.product.tengxinbao;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

public class TengxinbaoJsonBodyModel extends BaseJsonModel {
	public TengxinbaoModel body;
}
