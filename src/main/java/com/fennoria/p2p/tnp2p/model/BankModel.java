/*
 * Serializable bank entry, so it can travel whole in an Intent or Bundle. Some fields are public
 * and also have accessors, while others are private and reached only through their getters or
 * setters.
 */
package com.fennoria.p2p.tnp2p.model;

import java.io.Serializable;

/**
 * A bank the user can bind or recharge from: its code and name, the payment channel and limits,
 * and the flags the bank list sets (available, priority, bound for recharge).
 */
public class BankModel implements Serializable {
    public String bankCode;
    public String bankName;
    public boolean bindGYL;
    public String channelType;
    /**
     * The limits are kept as strings; nothing here parses them as numbers.
     */
    public String singleLimit;
    private String payLimit;
    private String defaultPayLimit;
    /**
     * These flags default to false and 0 until they are set.
     */
    private boolean available;
    private int priority;
    private boolean rechargeBind;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getPayLimit() {
        return payLimit;
    }

    public String getDefaultPayLimit() {
        return defaultPayLimit;
    }

    public void setDefaultPayLimit(String defaultPayLimit) {
        this.defaultPayLimit = defaultPayLimit;
    }

    public boolean getAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRechargeBind(boolean rechargeBind) {
        this.rechargeBind = rechargeBind;
    }
}
