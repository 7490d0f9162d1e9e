/*
 * Groups three notice lists: home, recharge and withdraw.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class NoticeJsonObject {
    public List<NoticeModel> HomeAnnouncemet;
    public List<NoticeModel> RechargeAnnouncemet;
    public List<NoticeModel> WithdrawAnnouncemet;


}
