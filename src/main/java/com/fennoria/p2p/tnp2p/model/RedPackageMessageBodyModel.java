/*
 * Response wrapper that places a red package message under body on BaseJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class RedPackageMessageBodyModel extends BaseJsonModel {
    public RedPackageMessageModel body;
}
