/*
 * Formats the phone number field while typing and moves focus to the next field once the number is
 * complete. After each change it posts message 1 to the fragment's handler.
 */
package com.zenbevio.secure.bankcard;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.TextEditState;
import com.zenbevio.secure.util.TextFormatter;

class CardSpacingWatcher extends SimpleTextWatcher
{
  final BankCardFragment owner;
  
  CardSpacingWatcher(BankCardFragment fragment)
  {
    super();
    owner = fragment;
  }
  
  @Override
  public void afterTextChanged(Editable s)
  {
    // Detaching during setText keeps the formatting from triggering this watcher again.
    owner.phoneEdit.removeTextChangedListener(this);
    TextEditState state = new TextEditState(s.toString(), owner.phoneEdit.getSelectionStart());
    TextFormatter.formatPhoneNumber(state);
    owner.phoneEdit.setText(state.text);
    owner.phoneEdit.setSelection(state.selection);
    owner.phoneEdit.addTextChangedListener(this);
    // 11 digits plus two separators
    if (s.length() == 13) {
      // The next focus depends on the flags: flag 5 leads to the CVV field, otherwise flag 1 leads
      // to the name field, otherwise focus goes to the SMS code field.
      if (owner.hasFlag(5))
        owner.focusView(owner.cvvEdit);
      else if (owner.hasFlag(1))
        owner.focusView(owner.nameEdit);
      else
        owner.focusView(owner.smsEdit);
    }
    
    owner.handler.obtainMessage(1).sendToTarget();
  }
}
