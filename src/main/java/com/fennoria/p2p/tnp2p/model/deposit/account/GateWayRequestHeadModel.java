/*
 * Plain holder of the fields of a gateway request head, all public strings, with nothing checked
 * or derived here.
 */
package com.fennoria.p2p.tnp2p.model.deposit.account;

public class GateWayRequestHeadModel {
    public  String gatewayUrl;
    public String  serviceName;
    public String platformNo;
    public String reqData;
    public String sign;
    public String keySerial;

    /**
     * 访问设备 PC/APP/H5/JS
     */
    public String userDevice;
}
