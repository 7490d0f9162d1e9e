/*
 * Response model whose body carries a UserJsonModel beside BaseJsonModel's fields.
 */
package com.fennoria.p2p.tnp2p.model;

public class UserJsonBodyModel extends BaseJsonModel {
    public UserJsonModel body;
}
