package com.zenbevio.secure.model;

import org.json.JSONObject;

/**
 * What the merchant hands to the SDK for one payment: the merchant and user, the order, the pay
 * product, optional prefilled card and holder data, and whether to talk to the test server.
 * expendData holds the merchant's own order fields, sent as they are with the init requests.
 */
public class PaymentConfig {

    /** Merchant id (oid_partner). */
    public String partnerId = "";
    public String userId = "";
    /** Order amount in yuan and the goods/order name shown on the pay pages. */
    public String amount = "";
    public String orderName = "";
    /** Pay product: "0" quick pay, "1" verified pay, "2" pre-authorised pay. */
    public String flagPayProduct = "0";
    /** True: the test server (UrlConfig.testBaseUrl) and the test key. */
    public boolean testMode = false;
    /** True: run the card auth sign (bind only) instead of a payment. */
    public boolean signCardMode = false;
    /** Agreement number of a bound card to pay with, or a card number to look up. */
    public String agreementNo = "";
    public String cardNo = "";
    /** Holder data known to the merchant; lockFlag / bindMode "1" lock them on the page. */
    public String holderName = "";
    public String idType = "0";
    public String idNumber = "";
    public String lockFlag = "0";
    public String bindMode = "0";
    /** Seed for the machine id and device position data sent with each request. */
    public String deviceSeed = "";
    public double latitude;
    public double longitude;
    public String stationInfo = "";
    public JSONObject expendData;
}
