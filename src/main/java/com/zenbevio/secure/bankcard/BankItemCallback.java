/*
 * Forwards a bank picked from the list to BankCardFragment.showBankInfo with mode 2; the prefix
 * lookup passes 1 instead.
 */
package com.zenbevio.secure.bankcard;

import com.zenbevio.secure.bankcard2.BankItemSelectListener;
import com.zenbevio.secure.model.BankItem;

class BankItemCallback implements BankItemSelectListener {
	final BankCardFragment owner;

	BankItemCallback(BankCardFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onItemSelected(BankItem bankitem) {
		owner.showBankInfo(bankitem, 2);
	}
}
