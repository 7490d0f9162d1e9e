/*
 * Data object with a link URL, image URL and content string; each getter returns its public field
 * and each setter overwrites it without checks, so null is accepted.
 */
package com.fennoria.p2p.tnp2p.model;

public class TradeSuccessViewModel {

    public String LinkUrl;
    public String ImageUrl;
    public String Content;

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getContent() {
        return Content;
    }
}
