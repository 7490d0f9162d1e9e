package com.fennoria.p2p.tnp2p.model;

/**
 * bindCardResult返回model类
 */
public class BindCardResultJsonBodyModel extends BaseJsonModel {

    //返回体
    public BindCardResultBodyModel body;
}
