/*
 * Callback that receives the BankItem chosen in the bank picker.
 */
package com.zenbevio.secure.bankcard2;

import com.zenbevio.secure.model.BankItem;

public interface BankItemSelectListener {
    void onItemSelected(BankItem bankitem);
}
