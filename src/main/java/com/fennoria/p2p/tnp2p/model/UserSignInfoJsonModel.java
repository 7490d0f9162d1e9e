package com.fennoria.p2p.tnp2p.model;

public class UserSignInfoJsonModel {
    /**
     * Today's sign-in status.
     */
    public UserSignInfoResultModel userSignInfoResult;
}
