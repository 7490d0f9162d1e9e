/*
 * Serializable holder for two enable flags and an investShareToken string.
 */
package com.fennoria.p2p.tnp2p.model;

import java.io.Serializable;

public class InvestShareResultModel implements Serializable{

    public boolean investShareEnabled;
    public String investShareToken;
    public boolean showFrameEnabled;

}
