/*
 * Typed response envelope: BaseJsonModel fields plus a TengxinbaoTransferDetailModel body.
 */
package com.fennoria.p2p.tnp2p.model.product.tengxinbao.transfer;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

public class TengxinbaoTransferJsonbodyModel extends BaseJsonModel{

	public TengxinbaoTransferDetailModel body;
}
