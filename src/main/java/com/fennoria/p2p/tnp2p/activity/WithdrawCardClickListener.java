/*
 * Item-click handler for BankUserBindActivity in pick mode: the tapped card is returned with
 * RESULT_OK and the list closes, so the caller receives it in its activity result.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * A card picked from the list goes back to the screen that asked for it (as the "model" extra).
 */
class WithdrawCardClickListener implements AdapterView.OnItemClickListener {

    private final BankUserBindActivity activity;

    WithdrawCardClickListener(BankUserBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is put as a Serializable extra, so the list's items must implement it.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("model", (Serializable) parent.getItemAtPosition(position)));
        activity.finish();
    }
}
