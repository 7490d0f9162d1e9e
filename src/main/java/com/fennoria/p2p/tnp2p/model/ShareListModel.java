/*
 * Holds a list of ShareModel entries; the list stays null until it is assigned.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class ShareListModel {
    public List<ShareModel> list;
}
