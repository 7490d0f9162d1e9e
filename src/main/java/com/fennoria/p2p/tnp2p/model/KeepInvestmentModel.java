/*
 * Plain name and type string pair, used as the entries of KeepInvestmentJsonModel.bottoms.
 */
package com.fennoria.p2p.tnp2p.model;

public class KeepInvestmentModel {

    public String name;
    public String type;
}
