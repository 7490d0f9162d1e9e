/*
 * Parsed answer that prefills account opening. body carries the user's name and identity number,
 * the channel and agreement texts and the agreement link, and a list of FintechcardResultItemJson
 * cards to pick from.
 */
package com.fennoria.p2p.tnp2p.model.deposit;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

import java.util.ArrayList;

/**
 * Answer of fintech.open.account.user.info.get: the user's name and identity number, the cards
 * the channel takes, the channel's name and its agreement.
 */
public class FintechGetOpenAccountUserInfoJsonBodyModel extends BaseJsonModel {
    public Body body;

    public static class Body {
        public String name;
        public String identityNumber;
        public String channelName;
        public String agreementName;
        public String agreementUrl;
        public ArrayList<FintechcardResultItemJson> cardResults;
    }
}
