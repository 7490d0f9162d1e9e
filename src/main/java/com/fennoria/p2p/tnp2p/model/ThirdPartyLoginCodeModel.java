/*
 * Pairs an errCode string with a ThirdPartyLoginDataModel data payload.
 */
package com.fennoria.p2p.tnp2p.model;

public class ThirdPartyLoginCodeModel {
    public String errCode;
    public ThirdPartyLoginDataModel data;
}
