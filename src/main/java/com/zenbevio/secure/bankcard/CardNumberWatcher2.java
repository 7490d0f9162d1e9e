/*
 * Reformats the card number field as the user types, then asks the fragment to refresh its BIN
 * query.
 */
package com.zenbevio.secure.bankcard;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.TextEditState;
import com.zenbevio.secure.util.TextFormatter;

class CardNumberWatcher2 extends SimpleTextWatcher
{
  final BankCardFragment owner;
  
  CardNumberWatcher2(BankCardFragment fragment)
  {
    super();
    owner = fragment;
  }
  
  @Override
  public void afterTextChanged(Editable s)
  {
    // The listener is detached while setText runs, since setText would fire afterTextChanged again
    // and recurse. The cursor position worked out by TextEditState is restored after formatting.
    owner.cardNumberEdit.removeTextChangedListener(this);
    TextEditState state = new TextEditState(s.toString(), owner.cardNumberEdit.getSelectionStart());
    TextFormatter.formatCardNumber(state);
    owner.cardNumberEdit.setText(state.text);
    owner.cardNumberEdit.setSelection(state.selection);
    owner.cardNumberEdit.addTextChangedListener(this);
    owner.refreshBinQuery();
  }
}
