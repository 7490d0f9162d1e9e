/*
 * Drives the submit button from the SMS countdown. While ticking, the button is disabled and shows
 * the remaining seconds; when done, the fragment restores it and sets the resend text.
 */
package com.zenbevio.secure.bankcard;

import com.zenbevio.secure.d.PayConstants;
import com.zenbevio.secure.widget.CountdownCallback;

import java.util.Locale;

class CountdownListener implements CountdownCallback
{
  final BankCardFragment owner;
  
  CountdownListener(BankCardFragment fragment)
  {
    owner = fragment;
  }
  
  @Override
  public void onFinish()
  {
    owner.updateSubmitButton();
    owner.submitButton.setText(PayConstants.RESEND_TEXT);
  }
  
  @Override
  public void onTick(long remaining)
  {
    owner.submitButton.setEnabled(false);
    // remaining is in milliseconds, so 59500 shows as 59 through integer division.
    owner.submitButton.setText(String.format(Locale.getDefault(), PayConstants.COUNTDOWN_FORMAT, new Object[] {
    	Long.valueOf(remaining / 1000)
    }));
  }
}
