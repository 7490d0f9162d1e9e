/*
 * Removal request for one BankCard whose success handler mirrors the change locally. On success it
 * finds the first card in the owner's cardInfo.bankCards with the same agreement number, removes
 * it from that shared list and refreshes the page's adapter. Nothing changes when the list is
 * missing or no card matches.
 */
package com.zenbevio.secure.bankcard;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.transaction.BankCardRemoveTask;

import java.util.List;

import org.json.JSONObject;

class CardRemoveTask extends BankCardRemoveTask {
    final BankCardListPage owner;
    private final BankCard card;

    CardRemoveTask(BankCardListPage owner, Context context, SessionInfo session, String prefix, BankCard original) {
        super(context, session, prefix);
        this.owner = owner;
        card = original;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (owner.cardInfo == null || owner.cardInfo.bankCards == null) {
            return;
        }

        List<BankCard> cardList = owner.cardInfo.bankCards;
        // The loop returns at the first match, so removing by index inside it happens once and
        // never makes the loop skip an element.
        for (int i = 0; i < cardList.size(); i++) {
            BankCard current = cardList.get(i);
            if (current.agreementNo.equals(card.agreementNo)) {
                owner.cardInfo.bankCards.remove(i);
                owner.refreshCardList();
                return;
            }
        }
    }
}
