/*
 * Extends BaseJsonModel with an AccountFlowListModel in its body field.
 */
package com.fennoria.p2p.tnp2p.model;

public class AccountFlowListJsonBodyModel extends BaseJsonModel {
    public AccountFlowListModel body;

}
