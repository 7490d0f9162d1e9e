/*
 * Final response wrapper whose gateway request head body has only a getter in this class and may
 * be null.
 */
package com.fennoria.p2p.tnp2p.model.deposit;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.deposit.account.GateWayRequestHeadModel;

import org.jetbrains.annotations.Nullable;

public final class ChangeBankcardUseOldJsonBodyModel extends BaseJsonModel {
	@Nullable
	private GateWayRequestHeadModel body;

	@Nullable
	public final GateWayRequestHeadModel getBody() {
		return this.body;
	}
}
