package com.fennoria.p2p.tnp2p.model;

/**
 * bindCardResult返回model类
 */
public class BindCardResultBodyModel {

    //绑卡结果model
    public BindCardResultModel bindCardResult;
}
