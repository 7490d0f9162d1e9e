/*
 * Home about entry: description, icon, link and title strings.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * 首页关于
 */
public class HomAboutModel {
    public String Desc;
    public String Icon;
    public String Link;
    public String Title;
}
