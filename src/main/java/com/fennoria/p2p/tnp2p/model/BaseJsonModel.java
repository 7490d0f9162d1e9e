/*
 * Base of every answer model; subclasses add a typed body field, while code, msg, sign and error
 * stay here.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * Envelope of every answer from the backend: {code, msg, sign, body}.
 * Success is code "0000"; the subclasses carry the body.
 */
public class BaseJsonModel {

    public String code;

    public String msg;

    public String sign;

    /**
     * Error details some older answers carry beside the code.
     */
    public ApiError error;

    /**
     * Hash of the raw answer, set after parsing.
     */
    public int hashcode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setHashcode(int hashcode) {
        this.hashcode = hashcode;
    }

    /**
     * The constant is on the left of equals, so a null code gives false instead of throwing;
     * "0000" is the only code that counts as success.
     */
    public boolean isOk() {
        return "0000".equals(code);
    }
}
