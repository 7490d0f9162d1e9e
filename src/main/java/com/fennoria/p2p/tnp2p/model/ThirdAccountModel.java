/*
 * Holds one entry's name, int icon id, image and link strings, index and action.
 */
package com.fennoria.p2p.tnp2p.model;

public class ThirdAccountModel {
    public String Name;
    public int icon_id;
    public String ImageUrl;
    public String LinkUrl;
    public int Index;
    public String Action;
}
