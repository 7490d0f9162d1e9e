/*
 * Eight strings for four tab bar items numbered 0 to 3, each with a normal form and a selected
 * form.
 */
package com.fennoria.p2p.tnp2p.model;

public class TabBarModel
{
    public String TabbarItem0;
    public String TabbarItem1;
    public String TabbarItem2;
    public String TabbarItem3;

    public String TabbarItem0_Selected;
    public String TabbarItem1_Selected;
    public String TabbarItem2_Selected;
    public String TabbarItem3_Selected;
}
