/*
 * Plain holder of two strings, LinkParamsType and Url, whose field names are capitalized.
 */
package com.fennoria.p2p.tnp2p.model;

public class InvitationUrlConfigModel {
    public String LinkParamsType;
    public String Url;
}
