/*
 * Response wrapper whose body holds the FriendsJsonModel invitation page.
 */
package com.fennoria.p2p.tnp2p.model;

public class FriendsJsonBodyModel extends BaseJsonModel {
    public FriendsJsonModel body;
}
