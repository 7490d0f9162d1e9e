/*
 * Response wrapper whose body field holds the ConfigJsonModel envelope.
 */
package com.fennoria.p2p.tnp2p.model;

public class ConfigJsonBodyModel extends BaseJsonModel {
    //含真正的body内容
    public ConfigJsonModel body;
}
