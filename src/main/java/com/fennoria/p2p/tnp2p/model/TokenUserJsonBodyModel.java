/*
 * Response model whose body carries a TokenUserModel beside BaseJsonModel's fields.
 */
package com.fennoria.p2p.tnp2p.model;

public class TokenUserJsonBodyModel extends BaseJsonModel {
    public TokenUserModel body;
}
