package com.zenbevio.secure.adapter;

import com.zenbevio.secure.model.BankCard;

/**
 * A row of the card list.
 */
public class CardListItem {

    public final BankCard card;

    CardListItem(BankCard card) {
        this.card = card;
    }
}
