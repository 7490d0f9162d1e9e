/*
 * One profession entry that pairs a code with its description text.
 */
package com.fennoria.p2p.tnp2p.model;

public class ProfessionsModel {
    public String professionCode;
    public String professionDesc;
}
