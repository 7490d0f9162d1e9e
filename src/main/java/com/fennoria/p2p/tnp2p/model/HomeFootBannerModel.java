/*
 * Footer banner entry: banner, link and title strings.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * 首页 页角"banner"
 */
public class HomeFootBannerModel {
    public String Banner;
    public String Link;
    public String Title;
}
