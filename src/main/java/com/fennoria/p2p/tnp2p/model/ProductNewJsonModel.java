/*
 * Wraps the list of ProductNewModel entries in a single products field.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class ProductNewJsonModel {
    public List<ProductNewModel> products;
}
