/*
 * Extends BaseJsonModel with an AutoToolProjectKeepBodyModel as its body.
 */
package com.fennoria.p2p.tnp2p.model;

public class AutoToolProjectkeepJsonBodyModel extends BaseJsonModel{
    public AutoToolProjectKeepBodyModel body;
}
