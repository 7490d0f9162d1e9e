/*
 * Wraps a single RongchebaoModel held in the carLoanDetailVO field.
 */
package com.fennoria.p2p.tnp2p.model.product.rongchebao;

public class RongchebaoJsonModel {
    public RongchebaoModel carLoanDetailVO;
}
