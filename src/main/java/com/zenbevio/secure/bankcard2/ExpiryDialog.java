/*
 * Shows a month and year picker for a card's expiry date and reports the chosen pair through an
 * ExpiryListener. Each picker text view keeps its current value as an Integer tag beside the shown
 * text, and each step method reads that tag, computes the next value and writes text and tag
 * together through setMonth or setYear. The arrow buttons share one ExpiryClickListener, cancel
 * uses DismissClickListener, and confirm uses ConfirmClickListener, which reads the tags back.
 */
package com.zenbevio.secure.bankcard2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.d.ExpiryPickerLayout;
import com.zenbevio.secure.d.PositiveButtonStyle;
import com.zenbevio.secure.d.NegativeButtonStyle;
import com.zenbevio.secure.d.PayConstants;
import com.zenbevio.secure.d.ViewIds;

import java.util.Locale;

public class ExpiryDialog {
    public static Dialog showExpiryDialog(final Context context, final int defYear, final int defMonth, final ExpiryListener listener) {
        PayDialog dialog = new PayDialog(context);
        View layout = new ExpiryPickerLayout(context);

        final TextView monthView = (TextView) layout.findViewById(ViewIds.monthText);
        final TextView yearView = (TextView) layout.findViewById(ViewIds.yearText);
        // The tags must be set before any arrow is pressed, because the step methods cast the tag
        // to Integer and unbox it.
        setYear(context, yearView, defYear);
        setMonth(context, monthView, defMonth);

        final ExpiryClickListener monthYearBtnListener = new ExpiryClickListener(context, monthView, yearView);
        layout.findViewById(ViewIds.monthNext).setOnClickListener(monthYearBtnListener);
        layout.findViewById(ViewIds.monthPrev).setOnClickListener(monthYearBtnListener);
        layout.findViewById(ViewIds.yearNext).setOnClickListener(monthYearBtnListener);
        layout.findViewById(ViewIds.yearPrev).setOnClickListener(monthYearBtnListener);

        dialog.addButton(new DismissClickListener(dialog), PayConstants.CANCEL_TEXT,
                new NegativeButtonStyle(context));
        dialog.addButton(new ConfirmClickListener(listener, yearView, monthView, dialog), PayConstants.CONFIRM_TEXT,
                new PositiveButtonStyle(context));

        dialog.showButtons();
        dialog.setTitleText(PayConstants.EXPIRY_TITLE);
        dialog.setBodyView(layout);
        dialog.show();
        return dialog;
    }

    private static void setMonth(final Context context, final TextView monthView, final int month) {
        // The tag, not the formatted text, is the value read back later, so text and tag are
        // written together here.
        monthView.setText(String.format(Locale.getDefault(), PayConstants.MONTH_FORMAT, month));
        monthView.setTag(Integer.valueOf(month));
    }

    private static void setYear(final Context context, final TextView yearView, final int year) {
        yearView.setText(year + "");
        yearView.setTag(Integer.valueOf(year));
    }

    static void nextMonth(final Context context, final TextView monthView) {
        final Integer month = (Integer) monthView.getTag();
        // Months wrap: 12 steps to 1, and any other value goes up by one, e.g. 7 becomes 8.
        setMonth(context, monthView, month == 12 ? 1 : month + 1);
    }

    static void previousMonth(final Context context, final TextView monthView) {
        final Integer month = (Integer) monthView.getTag();
        // 1 steps back to 12; any other value goes down by one.
        setMonth(context, monthView, month == 1 ? 12 : month - 1);
    }

    // Years wrap around between 2013 and 2099.
    static void nextYear(final Context context, final TextView yearView) {
        final Integer year = (Integer) yearView.getTag();
        // Only 2099 wraps, to 2013; years below 2013 are not checked and just increase, e.g. a
        // default of 2010 steps to 2011.
        setYear(context, yearView, year == 2099 ? 2013 : year + 1);
    }

    static void previousYear(final Context context, final TextView yearView) {
        final Integer year = (Integer) yearView.getTag();
        // 2013 wraps to 2099; any other year goes down by one.
        setYear(context, yearView, year == 2013 ? 2099 : year - 1);
    }
}
