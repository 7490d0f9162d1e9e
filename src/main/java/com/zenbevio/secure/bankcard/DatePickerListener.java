/*
 * Writes a chosen card expiry into the controller's expiry text and refuses dates before the
 * current month. The choice and the controller's calendar are each turned into a year-month number
 * for comparison, and a choice in the past is replaced by the calendar's month and year.
 */
package com.zenbevio.secure.bankcard;

import com.zenbevio.secure.bankcard2.ExpiryListener;
import com.zenbevio.secure.d.PayConstants;

import java.util.Calendar;
import java.util.Locale;

class DatePickerListener implements ExpiryListener {
    final PayFlowController controller;

    DatePickerListener(PayFlowController controller) {
        this.controller = controller;
    }

    @Override
    public void onExpirySelected(int year, int month) {
        String validMonth = "";
        String validYear = "";
        // Months below 10 get a leading zero so the concatenated number keeps two month digits;
        // without it, month 3 would add only one digit and break the comparison.
        if (month < 10) {
            validMonth = "0" + month;
        } else {
            validMonth = month + "";
        }
        validYear = year + "";

        String currentMonth = "";
        // Calendar.MONTH is zero-based, hence the plus one before padding.
        if (controller.calendar.get(Calendar.MONTH) + 1 < 10) {
            currentMonth = "0" + (controller.calendar.get(Calendar.MONTH) + 1);
        } else {
            currentMonth = (controller.calendar.get(Calendar.MONTH) + 1) + "";
        }
        String currentYear = (controller.calendar.get(Calendar.YEAR)) + "";
        // Joining the year to the two-digit month gives year times 100 plus month. So month 12 of
        // the year before the calendar's year gives a smaller number than any month of the current
        // year, and it is replaced.
        int nowTime = Integer.parseInt(currentYear + currentMonth);
        int selectTime = Integer.parseInt(validYear + validMonth);
        if (selectTime < nowTime) { // 输入年份小于今天，是不对的， 直接显示当前月份
            controller.expiryText.setText(String.format(Locale.getDefault(),
                    PayConstants.EXPIRY_FORMAT, currentMonth,
                    controller.calendar.get(Calendar.YEAR)));
        } else {

            controller.expiryText.setText(String.format(Locale.getDefault(),
                    PayConstants.EXPIRY_FORMAT, validMonth, validYear));
        }

    }
}
