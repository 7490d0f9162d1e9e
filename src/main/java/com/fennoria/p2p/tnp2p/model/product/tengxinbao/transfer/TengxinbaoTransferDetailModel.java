/*
 * Body of a Tengxinbao transfer response, wrapping one TransferDetailsModel.
 */
package com.fennoria.p2p.tnp2p.model.product.tengxinbao.transfer;

import com.fennoria.p2p.tnp2p.model.transfer.TransferDetailsModel;

public class TengxinbaoTransferDetailModel {

	public TransferDetailsModel transferDetail;
}
