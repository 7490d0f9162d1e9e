/*
 * Holds four strings named Name, Number, Paste and Tip, with no logic.
 */
package com.fennoria.p2p.tnp2p.model;

public class SuperQQNumberModel {
    public String Name;
    public String Number;
    public String Paste;
    public String Tip;
}
