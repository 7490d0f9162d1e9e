/*
 * BaseJsonModel whose body, an inner BonusModel, holds one description string.
 */
package com.fennoria.p2p.tnp2p.model;

public class DistributeMemberBonusModel extends BaseJsonModel {
    public BonusModel body;

    public class BonusModel {
        public String description;
    }
}
