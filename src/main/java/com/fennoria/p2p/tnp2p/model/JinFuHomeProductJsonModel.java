/*
 * Home product areas; each inner JinFuHomeProductModel needs an enclosing instance and lists
 * ProductModel items.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

public class JinFuHomeProductJsonModel {
    public ArrayList<JinFuHomeProductModel> areaResponses;

    public class JinFuHomeProductModel {
        public String name;
        public String type;
        public String subtitle;
        public ArrayList<ProductModel> products;
    }
}
