/*
 * Holds the Icons list of ThirdAccountModel entries, which is null until assigned.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class ThirdAccountJsonModel {
    public List<ThirdAccountModel> Icons;
}
