/*
 * Holds one page of invited friends plus the total friend count.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class FriendsJsonModel {

    /**
     * 总好友数
     */
    public int totalCount;

    /**
     * 好友列表
     */
    public List<FriendsModel> invitationInfoResults;
}
