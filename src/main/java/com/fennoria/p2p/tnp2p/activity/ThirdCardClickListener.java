/*
 * Item-click handler for the card list of BankUserBindActivity that opens the tapped card's
 * details and leaves the list screen on the back stack.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * From the account tab: a card opens its details (BankUserBindDetailActivity).
 */
class ThirdCardClickListener implements AdapterView.OnItemClickListener {

    private final BankUserBindActivity activity;

    ThirdCardClickListener(BankUserBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, BankUserBindDetailActivity.class);
        // The adapter item at the tapped position is sent whole as the "model" extra, so the
        // list's items must be Serializable or the cast throws.
        intent.putExtra("model", (Serializable) parent.getItemAtPosition(position));
        activity.startActivity(intent);
    }
}
