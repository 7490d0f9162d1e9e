/*
 * Carries a single text field, redPackageMessage, and nothing else.
 */
package com.fennoria.p2p.tnp2p.model;

public class RedPackageMessageModel {
    public String redPackageMessage;
}
