/*
 * Holds userInfo as a UserCenterModel and qmmadaiInfo as a RoleInfoModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class UserCenterJsonModel {
    public UserCenterModel userInfo;
    public RoleInfoModel qmmadaiInfo;
}
