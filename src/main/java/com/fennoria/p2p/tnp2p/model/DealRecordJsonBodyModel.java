/*
 * Response wrapper whose body holds the DealRecordJsonModel transaction page.
 */
package com.fennoria.p2p.tnp2p.model;

public class DealRecordJsonBodyModel extends BaseJsonModel {
    public DealRecordJsonModel body;
}
