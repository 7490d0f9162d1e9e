package com.fennoria.p2p.tnp2p.model;

public class TokenUserModel {
    /**
     * Token issued together with the user in one response.
     */
    public TokenModel token;
    public UserModel user;
    public boolean hasRechargeRedPackage;
    public String registerRedPackageTitle;
    public String registerRedPackageMessage;
}
