/*
 * Holds a list of transfer requests alongside a separately reported total count.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class MyTransferRequestJsonModel {
    public List<MyTransferRequestModel> transferRequests;
    public int totalCount;
}
