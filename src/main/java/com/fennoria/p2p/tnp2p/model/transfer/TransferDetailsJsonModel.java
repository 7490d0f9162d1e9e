/*
 * Holds a list of transfer detail entries together with a total count.
 */
package com.fennoria.p2p.tnp2p.model.transfer;

import java.util.ArrayList;

public class TransferDetailsJsonModel {

    public ArrayList<TransferDetailsModel> transferDetails;

    public int totalCount;
}
