package com.fennoria.p2p.tnp2p.model;

/**
 * UserGroup 用户组标识
 */
public class UserGroupModel  {
    /**
     * Group flag as returned by the server.
     */
    public String userGroup;//用户组标志
}
