/*
 * Holds a role name together with a member id and an enterprise id, both longs.
 */
package com.fennoria.p2p.tnp2p.model;

public class RoleInfoModel {
    public String roleName;
    public long memberId;
    public long enterpriseId;
}
