package com.fennoria.p2p.tnp2p.model;

public class UserSignInfoJsonBodyModel extends BaseJsonModel {
    /**
     * Response body carrying sign-in info.
     */
    public UserSignInfoJsonModel body;
}
