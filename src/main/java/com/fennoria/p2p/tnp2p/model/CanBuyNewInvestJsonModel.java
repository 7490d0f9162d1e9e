package com.fennoria.p2p.tnp2p.model;

/**
 * 根据服务端返回数据，初步组装成body类，用来拿到canBuyNewUserInvest数据
 */
public class CanBuyNewInvestJsonModel {

    //包裹CanBuyNewInvestModel canBuyNewUserInvest
    public CanBuyNewInvestModel canBuyNewUserInvest;
}
