package com.fennoria.p2p.tnp2p.model;

/**
 * One invited friend in the invitation record.
 */
public class InvitationInfoResult {
}
