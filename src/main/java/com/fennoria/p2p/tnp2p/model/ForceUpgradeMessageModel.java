/*
 * Three strings for a forced-upgrade message: button, message and title.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * 强制升级月底页面
 */
public class ForceUpgradeMessageModel {
    public String Button;
    public String Message;
    public String Title;
}
