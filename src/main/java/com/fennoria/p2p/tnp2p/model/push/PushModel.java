/*
 * Push payload whose batch number, link and type sit in a nested custom_content object. The
 * getters read from that object and return null when it is absent, so callers need no null check
 * of their own. toString goes through those getters, so it also copes with a missing
 * custom_content.
 */
package com.fennoria.p2p.tnp2p.model.push;

public class PushModel extends BasePushModel {

    public CustomContent custom_content;

    public String getBatchNo() {
        return custom_content == null ? null : custom_content.batchNo;
    }

    public String getType() {
        return custom_content == null ? null : custom_content.type;
    }

    public String getLink() {
        return custom_content == null ? null : custom_content.link;
    }

    @Override
    public String toString() {
        // The title is printed under the label name.
        return "PushModel:[batchNo=" + getBatchNo()
                + ",description:" + description
                + ",name:" + title
                + ",ticker:" + ticker
                + ",wsg_sign:" + wsg_sign
                + ",link:" + getLink()
                + ",type:" + getType()
                + "]";
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing PushModel.
     */
    public class CustomContent {
        public String batchNo;
        public String link;
        public String type;
    }
}
