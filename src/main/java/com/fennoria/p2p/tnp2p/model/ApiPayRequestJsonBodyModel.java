/*
 * Extends BaseJsonModel with an ApiPayRequestModel body for a payment request response.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * 创建此次易宝支付
 */

public class ApiPayRequestJsonBodyModel extends BaseJsonModel {
    public ApiPayRequestModel body;
}
