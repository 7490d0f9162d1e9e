/*
 * Response wrapper whose body holds the ExitJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class ExitJsonBodyModel extends BaseJsonModel {
    public ExitJsonModel body;
}
