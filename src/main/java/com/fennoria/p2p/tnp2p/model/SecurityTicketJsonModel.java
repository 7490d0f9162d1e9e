/*
 * Second wrapping layer that nests a SecurityTicketModel under securityTicket.
 */
package com.fennoria.p2p.tnp2p.model;

public class SecurityTicketJsonModel extends BaseJsonModel {
    public SecurityTicketModel securityTicket;
}
