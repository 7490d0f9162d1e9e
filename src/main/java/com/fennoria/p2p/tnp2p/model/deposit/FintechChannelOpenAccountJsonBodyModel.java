/*
 * Wraps the open-account answer so that body parses straight into the Parcelable
 * FintechChannelOpenAccountJson.
 */
package com.fennoria.p2p.tnp2p.model.deposit;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

/**
 * Answer of fintech.channel.open.account.
 */
public class FintechChannelOpenAccountJsonBodyModel extends BaseJsonModel {
    public FintechChannelOpenAccountJson body;
}
