/*
 * Posts message 1 to the fragment's handler after every change of the watched field, without
 * touching the text.
 */
package com.zenbevio.secure.bankcard;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

class MessageWatcher extends SimpleTextWatcher
{
  final BankCardFragment owner;
  
  MessageWatcher(BankCardFragment fragment)
  {
    super();
    owner = fragment;
  }
  
  @Override
  public void afterTextChanged(Editable s)
  {
    owner.handler.obtainMessage(1).sendToTarget();
  }
}
