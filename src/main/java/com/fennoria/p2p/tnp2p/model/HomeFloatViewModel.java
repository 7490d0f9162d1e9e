/*
 * Plain holder for a link URL, image URL and text content, each with a public field and a matching
 * getter and setter that read or assign it directly.
 */
package com.fennoria.p2p.tnp2p.model;

public class HomeFloatViewModel {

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
