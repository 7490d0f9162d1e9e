package com.fennoria.p2p.tnp2p.model;

/**
 * bindCardResult返回model类
 */
public class BindCardResultModel {

    //是否成功
    public boolean success;

    //errorMsg
    public String errorMsg;

    //requestId
    public String requestId;

    //bankCardId
    public Long bankCardId;
}
