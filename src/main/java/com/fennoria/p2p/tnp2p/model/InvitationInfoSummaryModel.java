/*
 * Plain holder of invitation summary values, all kept as strings, counts and amounts included,
 * with no parsing.
 */
package com.fennoria.p2p.tnp2p.model;

public class InvitationInfoSummaryModel {

    public String inviteCount;
    public String inviteCode;
    public String invitationTwoDimensionUrl;
    /**
     * 被邀人加入平台后邀请人获得的惊喜现金
     */
    public String redPackageAmountByInvite;
    /**
     * 被邀请人投资后邀请人获得的奖赏加息券
     */
    public String couponAmountByInvite;

}
