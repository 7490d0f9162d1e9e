/*
 * Holds display settings for one invite entry: icon, title, value with unit, tip text and colour,
 * and a URL.
 */
package com.fennoria.p2p.tnp2p.model;

public class MoreInviteConfigModel {

    public String IconUrl;
    public String Title;
    public String Unit;
    public String Value;
    public String TipsColor;
    public String Tips;
    public String Url;

}
