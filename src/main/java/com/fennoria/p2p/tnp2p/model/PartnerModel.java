/*
 * Holds a partner entry as an info text and a URL.
 */
package com.fennoria.p2p.tnp2p.model;

public class PartnerModel {
    public String Info;
    public String Url;


}
