/*
 * Response wrapper whose body is the CountdownModel itself.
 */
package com.fennoria.p2p.tnp2p.model;

public class CountdownJsonBodyModel extends BaseJsonModel {

    public CountdownModel body;
}
