/*
 * Response wrapper whose body holds the mobile recharge bank limit data.
 */
package com.fennoria.p2p.tnp2p.model.deposit.recharge;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

public class MobileRechargeBankLimitJsonBoy extends BaseJsonModel {
	public MobileRechargeBankLimitModel body;
}
