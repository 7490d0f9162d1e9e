/*
 * Adds one nested Body to the BaseJsonModel fields; body and body.url are null until the parsed
 * answer sets them, so callers check both.
 */
package com.fennoria.p2p.tnp2p.model.unionbank;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

/**
 * Answer of the partner-bank / partner-fund login: the H5 address (with its login ticket) that the
 * app opens for the asked page (product detail, index, investment list, transactions).
 */
public class UnionBankLoginJsonBodyModel extends BaseJsonModel {

    public Body body;

    public static class Body {
        public String url;
    }
}
