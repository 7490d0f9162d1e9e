/*
 * Adds a body field holding YunYingJsonModel to BaseJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class YunYingJsonBodyModel extends BaseJsonModel {
  public YunYingJsonModel body;
}
