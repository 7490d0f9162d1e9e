/*
 * Wraps an InvestmentSubjectJsonModel payload in body on top of BaseJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class InvestmentSubjectJsonBodyModel extends BaseJsonModel {

    public InvestmentSubjectJsonModel body;
}
