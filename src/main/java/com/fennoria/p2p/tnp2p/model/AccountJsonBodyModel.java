/*
 * Extends BaseJsonModel with a body holding the account payload.
 */
package com.fennoria.p2p.tnp2p.model;

public class AccountJsonBodyModel extends BaseJsonModel {

    public AccountJsonModel body;

}
