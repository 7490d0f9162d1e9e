/*
 * Plain type and name string pair, used as the entries of MaDouExchangeTypeJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class MaDouExchangeTypeModel {

    public String type;
    public String name;
}
