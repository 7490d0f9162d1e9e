/*
 * Envelope whose body wraps the policy detail one level down, under detail.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * Answer of the policy detail call.
 */
public class InsuranceInvestmentDetailJsonBodyModel extends BaseJsonModel {

    public Body body;

    public static class Body {
        public InsuranceDetailJson detail;
    }
}
