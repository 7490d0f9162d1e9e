/*
 * Wraps a RechargeApiResultModel under the result field.
 */
package com.fennoria.p2p.tnp2p.model;

public class RechargeApiResultBodyModel {
    public RechargeApiResultModel result;
}
