/*
 * Extends BaseJsonModel with a body that carries the messenger list.
 */
package com.fennoria.p2p.tnp2p.model;

public class AppMessengerJsonBodyModel extends BaseJsonModel {

    public AppMessengerJsonModel body;

}
