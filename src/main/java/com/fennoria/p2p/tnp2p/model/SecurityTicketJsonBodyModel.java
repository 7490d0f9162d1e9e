/*
 * Response wrapper whose body field carries a SecurityTicketJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class SecurityTicketJsonBodyModel extends BaseJsonModel {
    public SecurityTicketJsonModel body;
}
