/*
 * Wraps a management-fund result as the body of the shared BaseJsonModel envelope.
 */
package com.fennoria.p2p.tnp2p.model;

public class ManagementFundJsonBodyModel extends BaseJsonModel {
    public ManagementFundJsonModel body;
}
