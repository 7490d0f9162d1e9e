/*
 * One group entry with a display name and its number, both kept as strings.
 */
package com.fennoria.p2p.tnp2p.model;

public class QQModel {
    public String Name;//VIP或QQ群
    public String Number;
}
