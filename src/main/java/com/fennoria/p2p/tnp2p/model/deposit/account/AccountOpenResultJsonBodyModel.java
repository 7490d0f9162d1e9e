/*
 * Response wrapper whose body holds an account-open result.
 */
package com.fennoria.p2p.tnp2p.model.deposit.account;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

public class AccountOpenResultJsonBodyModel extends BaseJsonModel {
    public AccountOpenResultModel body;
}
