/*
 * Groups a list of share content entries with a share type and product id, both stored as strings.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class ShareModel {
    public String ShareType;
    public String ProductId;
    public List<ShareContentModel> ShareContent;
}
