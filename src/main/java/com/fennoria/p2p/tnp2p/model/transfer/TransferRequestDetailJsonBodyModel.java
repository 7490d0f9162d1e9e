/*
 * Response wrapper whose body field carries the transfer request detail.
 */
package com.fennoria.p2p.tnp2p.model.transfer;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

public class TransferRequestDetailJsonBodyModel extends BaseJsonModel {

    public TransferRequestDetailJsonModel body;
}
