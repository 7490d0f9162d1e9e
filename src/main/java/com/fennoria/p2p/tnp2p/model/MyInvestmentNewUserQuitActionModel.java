/*
 * Holds an icon URL and an info text with its colour for one display item.
 */
package com.fennoria.p2p.tnp2p.model;

public class MyInvestmentNewUserQuitActionModel {

    public String IconUrl;
    public String Info;
    public String InfoColor;

}
