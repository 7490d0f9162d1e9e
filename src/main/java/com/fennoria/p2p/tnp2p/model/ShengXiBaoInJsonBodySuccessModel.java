/*
 * Response wrapper that carries a ShengXiBaoInSuccessModel in its body field.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * 投资成功的返回值
 */
public class ShengXiBaoInJsonBodySuccessModel extends BaseJsonModel {
    public ShengXiBaoInSuccessModel body;
}
