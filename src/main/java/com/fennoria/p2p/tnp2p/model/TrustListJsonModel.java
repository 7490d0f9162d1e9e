package com.fennoria.p2p.tnp2p.model;

import java.util.List;

/**
 * The body wraps the list and may be null, as may the list inside it.
 */
public class TrustListJsonModel extends BaseJsonModel {

    public TrustList body;

    public static class TrustList {
        public List<TrustListModel> trustProductResults;
    }
}
