/*
 * Wraps the unread-count record as the body of the shared BaseJsonModel envelope.
 */
package com.fennoria.p2p.tnp2p.model;

public class NoReadJsonBodyModel extends BaseJsonModel {

    public NoReadModel body;

}
