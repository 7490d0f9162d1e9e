/*
 * Product area header fields, with its products left as a raw Gson JsonArray.
 */
package com.fennoria.p2p.tnp2p.model.productlist;

import com.google.gson.JsonArray;

public class PlanAreaModel {
    public String name;
    public String description;
    public String iconUrl;

    public JsonArray products;
    public boolean isArea;
}
