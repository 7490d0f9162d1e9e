/*
 * Plain data holder of three strings: a type, a name and a background.
 */
package com.fennoria.p2p.tnp2p.model;

public class ProductExitModel {
    public String type;
    public String name;
    public String background;
}
