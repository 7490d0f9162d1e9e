/*
 * Receives the card list choice: a bound card, or openPayMain for the new-card row.
 */
package com.zenbevio.secure.bankcard2;

import com.zenbevio.secure.model.BankCard;

/**
 * Choice made in the card list dialog: one of the bound cards, or paying with a new card.
 */
interface CardSelectCallback {

    void openPayMain();

    void onCardSelected(BankCard bankCard);
}
