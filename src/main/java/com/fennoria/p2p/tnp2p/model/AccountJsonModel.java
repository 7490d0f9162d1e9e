/*
 * Response body holding one AccountModel in its account field.
 */
package com.fennoria.p2p.tnp2p.model;

public class AccountJsonModel {
    public AccountModel account;
}
