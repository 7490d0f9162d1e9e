package com.fennoria.p2p.tnp2p.model.deposit;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.deposit.account.GateWayRequestHeadModel;

import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002R\u0013\u0010\u0003\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", d2 = {"Lcom/fennoria/p2p/tnp2p/model/deposit/ChangeBankcardUseOldJsonBodyModel;", "Lcom/fennoria/p2p/tnp2p/model/BaseJsonModel;", "()V", "body", "Lcom/fennoria/p2p/tnp2p/model/deposit/account/GateWayRequestHeadModel;", "getBody", "()Lcom/fennoria/p2p/tnp2p/model/deposit/account/GateWayRequestHeadModel;", "tengniup2p_release"}, k = 1, mv = {1, 1, 15})
public final class ChangeBankcardUseOldJsonBodyModel extends BaseJsonModel {
	@Nullable
	private GateWayRequestHeadModel body;

	@Nullable
	public final GateWayRequestHeadModel getBody() {
		return this.body;
	}
}
