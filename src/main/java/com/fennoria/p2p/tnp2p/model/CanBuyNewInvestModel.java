package com.fennoria.p2p.tnp2p.model;

/**
 * 根据服务端返回数据，最终的数据表示，boolean型
 */
public class CanBuyNewInvestModel {

    //是不是新用户投资canBuy
    public boolean canBuy;

}
