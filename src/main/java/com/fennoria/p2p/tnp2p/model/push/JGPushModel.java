/*
 * Push payload with batchNo, link and type as top-level fields. Its getters return them unchanged
 * to meet BasePushModel's abstract accessors, and toString prints every field, inherited ones and
 * wsg_sign included.
 */
package com.fennoria.p2p.tnp2p.model.push;

/**
 * 极光推送数据类
 */
public class JGPushModel extends BasePushModel {

    public String batchNo;
    public String link;

    public String type;

    public JGPushModel() {
        super();
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        return "JGPushModel{" +
                "description='" + description + '\'' +
                ", title='" + title + '\'' +
                ", ticker='" + ticker + '\'' +
                ", batchNo='" + batchNo + '\'' +
                ", link='" + link + '\'' +
                ", type='" + type + '\'' +
                ", wsg_sign='" + wsg_sign + '\'' +
                '}';
    }
}
