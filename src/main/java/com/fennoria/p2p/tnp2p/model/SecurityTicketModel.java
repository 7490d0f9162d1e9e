/*
 * Holds a ticket string and an int expiresSeconds value, with no logic.
 */
package com.fennoria.p2p.tnp2p.model;

public class SecurityTicketModel {
    public String ticket;
    public int expiresSeconds;
}
