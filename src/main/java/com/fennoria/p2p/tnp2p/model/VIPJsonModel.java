/*
 * Holds an int code and a list of VIPModel entries named data.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class VIPJsonModel {
    public int code;
    public List<VIPModel> data;
}
