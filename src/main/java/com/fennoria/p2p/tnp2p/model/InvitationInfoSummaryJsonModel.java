/*
 * Not a BaseJsonModel subclass; totalCount is a primitive int, so it reads 0 when nothing sets it.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

/**
 * Invitation summary of the user, with one page of invited friends and their total count.
 */
public class InvitationInfoSummaryJsonModel {
    public InvitationInfoSummaryModel invitationInfoSummary;
    public List<InvitationInfoResult> invitationInfoResults;
    public int totalCount;
}
