/*
 * Builds and shows a prompt dialog with a fixed title, the given message and up to two buttons,
 * each wrapped in a ForwardingClickListener.
 */
package com.zenbevio.secure.bankcard2;

import android.content.Context;
import android.view.View;

import com.zenbevio.secure.d.PositiveButtonStyle;
import com.zenbevio.secure.d.NegativeButtonStyle;
import com.zenbevio.secure.d.PayConstants;

public class DialogFactory {

    public static PayDialog createConfirmDialog(final Context context, final String message,
                                                final View.OnClickListener l1, final View.OnClickListener l2) {
        // The first listener becomes the cancel-labelled negative button and the second becomes
        // the confirm-labelled positive button.
        return createDialog(context, message, l1, PayConstants.CANCEL_TEXT, l2, PayConstants.CONFIRM_TEXT);
    }

    public static PayDialog createDialog(final Context context, final String message,
                                         final View.OnClickListener l1, final String btnNeg, final View.OnClickListener l2, final String btnPos) {
        PayDialog dialog = new PayDialog(context);
        if (l1 != null) {
            dialog.addButton(new ForwardingClickListener(l1), btnNeg, new NegativeButtonStyle(context));
        }
        if (l2 != null) {
            dialog.addButton(new ForwardingClickListener(l2), btnPos, new PositiveButtonStyle(context));
        }
        // The button row is shown only when at least one listener was given; with both null the
        // dialog carries just the message.
        if (l2 != null || l1 != null) {
            dialog.showButtons();
        }
        dialog.setMessage(message);
        dialog.setTitleText(PayConstants.PROMPT_TITLE);
        dialog.show();
        return dialog;
    }
}
