/*
 * Plain holder: an image address and the link tied to that banner.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * A banner of the insurance list screen.
 */
public class InsuranceBannerItem {
    public String image;
    public String linkUrl;
}
