/*
 * Wraps a single UserModel under the field name user.
 */
package com.fennoria.p2p.tnp2p.model;

public class UserJsonModel {
    public UserModel user;
}
