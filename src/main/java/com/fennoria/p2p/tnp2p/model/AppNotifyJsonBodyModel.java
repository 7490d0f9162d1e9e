/*
 * Extends BaseJsonModel with a body that carries the notification list.
 */
package com.fennoria.p2p.tnp2p.model;

public class AppNotifyJsonBodyModel extends BaseJsonModel {

    public AppNotifyJsonModel body;

}
