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
    /**
     * False when an SMS login was for a phone without an account; securityTicket then lets the
     * user set a password to register.
     */
    public Boolean userIsRegistered;
    public SecurityTicketModel securityTicket;
}
