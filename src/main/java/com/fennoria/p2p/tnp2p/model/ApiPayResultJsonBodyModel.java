/*
 * Extends BaseJsonModel with a body that wraps the payment result.
 */
package com.fennoria.p2p.tnp2p.model;

public class ApiPayResultJsonBodyModel extends BaseJsonModel {
    public ApiPayResultJsonModel body;
}
