/*
 * Parsed answer listing bank cards; both named requests share this shape, with body wrapping an
 * ArrayList of FintechBankCardModel.
 */
package com.fennoria.p2p.tnp2p.model.deposit;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

import java.util.ArrayList;

/**
 * Answer of fintech.query.bank.card / fintech.channel.bank.card.list: the user's bank cards.
 */
public class FintechBankCardJsonBodyModel extends BaseJsonModel {
    public Body body;

    public static class Body {
        public ArrayList<FintechBankCardModel> bankCardResults;
    }
}
