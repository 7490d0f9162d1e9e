package com.zenbevio.secure.model;

/**
 * Answer of the card auth sign init (TRANS_CARDAUTHSIGN_INIT): the sign token and the card's bank.
 */
public class CardAuthResult {

    public String retCode;
    public String retMsg;
    public String transCode;
    public String token;
    public String oidUserno;
    public String nameTrader;
    public String bankPara;
    public String bankCode;
    public String bankName;
    public String cardType;
    public String cardLength;
    public String bankMemo;
}
