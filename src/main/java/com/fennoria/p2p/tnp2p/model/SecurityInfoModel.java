/*
 * Plain holder that pairs a message string with a link string and has no behavior.
 */
package com.fennoria.p2p.tnp2p.model;

public class SecurityInfoModel {
    public String Message;
    public String Link;
}
