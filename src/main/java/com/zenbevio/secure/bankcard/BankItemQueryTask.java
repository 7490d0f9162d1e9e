/*
 * Looks up the bank behind the card number prefix typed in BankCardFragment and updates the form.
 * A result whose queried number no longer matches the current BIN does not change the rows. A
 * cancelled task changes nothing. Once any result arrives, the fragment's queryTask reference is
 * cleared.
 */
package com.zenbevio.secure.bankcard;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.d.PayConstants;

import org.json.JSONObject;

class BankItemQueryTask extends com.zenbevio.secure.transaction.CardNoQueryTask {
	final BankCardFragment owner;

	BankItemQueryTask(BankCardFragment abankcardfragment, Context context,
			SessionInfo session, int type) {
		super(context, session, type);
		owner = abankcardfragment;
	}

	@Override
	public void onBankInfo(BankItem bankitem, String cardno, String length) {
		if (isCancelled())
			return;
		// lastQueryKey is updated before the match check, so it holds the newest answered prefix
		// even when the rows are left alone.
		owner.lastQueryKey = cardno;
		if (cardno.equals(owner.getCardBin())) {
			owner.showBankInfo(bankitem, 1);
			owner.bankRow2.setVisibility(View.GONE);
			owner.cardLength = length;
		}
		owner.isCreditCard = false;
	}

	@Override
	public void onFailure() {
		if (isCancelled())
			return;
		// With flagPayProduct "2", a failed lookup only shows a toast and leaves lastQueryKey, the
		// rows and isCreditCard as they were.
		if (owner.userInfo.flagPayProduct.equals("2")) {
			Toast toast = Toast.makeText(owner.activity, PayConstants.CARD_QUERY_FAILED, Toast.LENGTH_LONG);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast((Toast) toast);
			}
			return;
		}
		owner.lastQueryKey = cardNo;
		if (cardNo.equals(owner.getCardBin())) {
			owner.bankRow2.setVisibility(View.VISIBLE);
			owner.bankCardRow.setVisibility(View.GONE);
		}
		owner.isCreditCard = true;
	}

	@Override
	protected void onResult(JSONObject jsonobj) {
		super.onResult(jsonobj);
		owner.queryTask = null;
	}
}
