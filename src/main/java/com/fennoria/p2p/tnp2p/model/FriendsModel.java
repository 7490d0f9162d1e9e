/*
 * One invited friend, with the name, registration time and investment time as strings.
 */
package com.fennoria.p2p.tnp2p.model;

public class FriendsModel {
    /**
     * 投资时间
     */
    public String investmentAt;

    /**
     * 邀请注册时间
     */
    public String registerAt;

    /**
     * 好友名字
     */
    public String name;
}
