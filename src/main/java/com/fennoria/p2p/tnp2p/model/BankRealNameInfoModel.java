/*
 * Read-only view of an ID-card recognition answer: public fields with plain getters and no
 * setters. It does not extend BaseJsonModel, so there is no isOk check on it.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * Answer of the ID-card photo upload of the bank real-name screen: the fields read from the
 * photographed side (front: name, number, address; back: validity and issuing office).
 */
public class BankRealNameInfoModel {
    /**
     * code and message are this upload's own status, with no envelope around them.
     */
    public String code;
    public String message;
    public String userName;
    public String idCardNo;
    public String address;
    public String validDate;
    public String authority;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUserName() {
        return userName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getAddress() {
        return address;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getAuthority() {
        return authority;
    }
}
