/*
 * Response model whose body carries a UserCenterJsonModel beside BaseJsonModel's fields.
 */
package com.fennoria.p2p.tnp2p.model;

public class UserCenterJsonBodyModel extends BaseJsonModel {
    public UserCenterJsonModel body;
}
