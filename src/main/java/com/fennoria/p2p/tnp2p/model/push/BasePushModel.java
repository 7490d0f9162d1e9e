/*
 * Base for push payloads, carrying the shared text fields and the signature sent with them.
 * Subclasses supply type, link and batch number from their own layout. isWsgSignOk recomputes a
 * signature over the text fields and compares it to wsg_sign.
 */
package com.fennoria.p2p.tnp2p.model.push;

import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;

import java.util.TreeMap;

/**
 * 推送的基类
 */
public abstract class BasePushModel {
    public String description;
    public String ticker;
    public String title;

    public String wsg_sign;

    public abstract String getType();
    public abstract String getLink();
    public abstract String getBatchNo();

    public String getLocalWsgSign() {
        // TreeMap sorts its keys, so the signer always receives description, ticker and title in
        // that order; TreeMap accepts null values.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("description", description);
        map.put("ticker", ticker);
        map.put("title", title);
        return ApiRequestBuilder.getInstance().buildSignature(map);
    }

    /**
     * String.equals(null) is false, so a payload without wsg_sign never passes.
     */
    public boolean isWsgSignOk() {
        return getLocalWsgSign().equals(wsg_sign);
    }
}
