package com.fennoria.p2p.tnp2p.model;

/**
 * 根据服务端返回数据，初步组装成body类，用来拿到最外层数据
 */
public class CanBuyNewInvestJsonBodyModel extends BaseJsonModel {

    //包裹CanBuyNewInvestJsonModel body
    public CanBuyNewInvestJsonModel body;

}
