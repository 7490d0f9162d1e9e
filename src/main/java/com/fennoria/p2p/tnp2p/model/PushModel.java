/*
 * Holds a push message's text fields plus a nested custom content part with a type, link and batch
 * number. toString renders all of these in one log-style string.
 */
package com.fennoria.p2p.tnp2p.model;

public class PushModel {
    public String description;
    public String title;
    public String ticker;
    public String wsg_sign;
    public CustomContent custom_content;

    @Override
    public String toString() {
        // Requires custom_content to be set, because it is dereferenced here without a null check.
        return "PushModel:" + "[" + "batchNo=" + custom_content.batchNo + ","
                + "description:" + description + ","
                + "title:" + title + ","
                + "ticker:" + ticker + ","
                + "wsg_sign:" + wsg_sign + ","
                + "link:" + custom_content.link + ","
                + "type:" + custom_content.type + "]";
    }

    public class CustomContent {
        public String type;
        public String link;
        public String batchNo;
    }
}
