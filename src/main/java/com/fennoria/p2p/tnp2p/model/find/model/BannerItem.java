/*
 * Read-only banner record: four private strings with getters and no setters, so only parsing fills
 * them.
 */
package com.fennoria.p2p.tnp2p.model.find.model;

/**
 * One banner of the discover page's BANNER block.
 */
public class BannerItem {
    private String imageUrl;
    private String link;
    private String otherImageUrl;
    private String type;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public String getOtherImageUrl() {
        return otherImageUrl;
    }

    public String getType() {
        return type;
    }
}
