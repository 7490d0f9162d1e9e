/*
 * Serializable pair of a code and a quantity that defaults to 0.
 */
package com.fennoria.p2p.tnp2p.model;

import java.io.Serializable;

public class MaDouResult implements Serializable {
    public String          maDouCode;
    public int             quantity=0;

}
