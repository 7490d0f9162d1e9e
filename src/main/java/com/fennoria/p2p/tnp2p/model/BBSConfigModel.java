/*
 * Four string settings: a title, icon URL, target URL and tips text.
 */
package com.fennoria.p2p.tnp2p.model;

public class BBSConfigModel {
    public String Title;
    public String IconUrl;
    public String Url;
    public String Tips;
}
