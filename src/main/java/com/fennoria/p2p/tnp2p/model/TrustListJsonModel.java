package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

/**
 * One page of trust products of a status (TrustProductOrderFragment).
 */
public class TrustListJsonModel extends BaseJsonModel {
    public Body body;

    public static class Body {
        public ArrayList<TrustListModel> trustProductResults = new ArrayList<>();
    }
}
