/*
 * Holds a partner user's nickname and a type string.
 */
package com.fennoria.p2p.tnp2p.model;

public class PartnerUserModel {
    public String nickname;
    public String type;
}
