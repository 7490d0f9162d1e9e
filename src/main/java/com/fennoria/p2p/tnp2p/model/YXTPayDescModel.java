/*
 * Response wrapper whose body carries an amount description and a remaining amount as a
 * BigDecimal.
 */
package com.fennoria.p2p.tnp2p.model;

import java.math.BigDecimal;

public class YXTPayDescModel extends BaseJsonModel {

    public YXTDescModel body;

    public class YXTDescModel {
        public String amountDesc;
        public BigDecimal remainAmount;
    }
}
