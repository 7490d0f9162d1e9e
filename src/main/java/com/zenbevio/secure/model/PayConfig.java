package com.zenbevio.secure.model;

import java.util.List;
import java.util.Map;

/**
 * What the pay server says about the user and the order (answer of the SDK init): the session
 * token, the user, the bound cards and the banks the merchant supports.
 */
public class PayConfig {

    public String token = "";
    public String oidPaybill = "";
    public String userLogin = "";
    public String oidUserno = "";
    public String amtBalance = "";
    public String nameUser = "";
    public String flagPaypasswd = "";
    public String flagSigncode = "";
    public String flagNopasswd = "";
    public String needSigncode = "";
    public String needPaypasswd = "";
    public String oidTraderno = "";
    public String nameTrader = "";
    public String modPasswd = "";
    public String noIdcard = "";
    public String mobBind = "";
    public String servicePhone = "";
    /** Agreement number of the card used last time. */
    public String preCardAgreeno = "";
    /** Password type sent as type_passwd: "1" none, "2" / "5" the gesture pattern. */
    public String verifyMethod = "1";
    public List<BankCard> bankCards;
    public BankCard firstCard;
    /** Banks for debit ("0") and credit ("1") cards, and each bank's field flags by bankCode + cardType. */
    public List<BankItem> supportBanks;
    public List<BankItem> creditBanks;
    public Map cardFlagMap;
    /** add_pay_para the server asked for, by bankCode + cardType. */
    public Map addPayParams;
}
