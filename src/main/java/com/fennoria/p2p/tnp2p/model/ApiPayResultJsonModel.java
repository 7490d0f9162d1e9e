/*
 * Payment result body holding one ApiPayResultModel in its result field.
 */
package com.fennoria.p2p.tnp2p.model;

public class ApiPayResultJsonModel {
    public ApiPayResultModel result;
}
