/*
 * Writes the expiry picked in the date dialog to the fragment's expiry field and never shows a
 * month earlier than the current one.
 */
package com.zenbevio.secure.bankcard;

import com.zenbevio.secure.bankcard2.ExpiryListener;
import com.zenbevio.secure.d.PayConstants;

import java.util.Calendar;
import java.util.Locale;

class ExpiryDateListener implements ExpiryListener {
	final BankCardFragment owner;

	ExpiryDateListener(BankCardFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onExpirySelected(int yy, int mm) {
		String sMM = (new StringBuilder(String.valueOf(mm))).toString();
		// Months are padded to two digits, so 7 becomes "07". Without the padding, appending the
		// month to the year would misorder months 1 to 9 against 10 to 12 in the comparison below.
		if (mm < 10)
			sMM = (new StringBuilder("0")).append(mm).toString();
		String sYY = (new StringBuilder(String.valueOf(yy))).toString();
		String sNowYY = (new StringBuilder(
				String.valueOf(owner.calendar.get(Calendar.YEAR)))).toString();
		// The fragment's calendar counts months from zero, hence the +1 before padding.
		String sNowMM = (new StringBuilder(String.valueOf(owner.calendar
				.get(Calendar.MONTH) + 1))).toString();
		if (owner.calendar.get(Calendar.MONTH) + 1 < 10)
			sNowMM = (new StringBuilder("0")).append(
					owner.calendar.get(Calendar.MONTH) + 1).toString();
		// a date before the current month falls back to the current month
		if (Integer.parseInt((new StringBuilder(String.valueOf(sYY)))
				.append(sMM).toString()) < Integer.parseInt((new StringBuilder(
				String.valueOf(sNowYY))).append(sNowMM).toString()))
			owner.expiryText.setText(String.format(Locale.getDefault(),
					PayConstants.EXPIRY_FORMAT, sNowMM, owner.calendar
							.get(Calendar.YEAR)));
		else
			owner.expiryText.setText(String.format(Locale.getDefault(),
					PayConstants.EXPIRY_FORMAT, sMM, sYY));
	}
}
