/*
 * Wraps an InvitationInfoSummaryJsonModel payload in body on top of BaseJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class InvitationInfoSummaryJsonBodyModel extends BaseJsonModel {

    public InvitationInfoSummaryJsonModel body;
}
