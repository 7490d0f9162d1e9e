/*
 * One banner: an image URL and the URL it links to.
 */
package com.fennoria.p2p.tnp2p.model;

public class BannerModel {

    public String imgUrl;
    public String linkUrl;

}
