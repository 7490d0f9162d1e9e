/*
 * Inner envelope that holds the single ConfigModel under config.
 */
package com.fennoria.p2p.tnp2p.model;

public class ConfigJsonModel {
    //返回对象
    public ConfigModel config;
}
