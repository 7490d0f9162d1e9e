/*
 * Response wrapper whose body field carries the transfer detail list and its count.
 */
package com.fennoria.p2p.tnp2p.model.transfer;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

public class TransferDetailsJsonBodyModel extends BaseJsonModel {
    public TransferDetailsJsonModel body;
}
