/*
 * Response wrapper that carries a StartPageModel as its body.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * 获取启动页静态图的 Json
 */

public class StartPageJsonBodyModel extends BaseJsonModel {

    public StartPageModel body;

}
