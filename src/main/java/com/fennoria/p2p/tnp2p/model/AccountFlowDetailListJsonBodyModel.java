/*
 * Wrapper holding an AccountFlowDetailListModel in its single body field.
 */
package com.fennoria.p2p.tnp2p.model;

public class AccountFlowDetailListJsonBodyModel {
    public AccountFlowDetailListModel body;
}
