/*
 * Builds the extra-information dialog from a binary mask, adding only the inputs the mask asks for
 * and leaving every other input field null. Confirm checks the fields that are present in a fixed
 * order and toasts the first failure, keeping the dialog open. When every check passes, it writes
 * the values into the card, dismisses the dialog and calls onConfirm. The cancel button and the
 * back key both reach onCancel through the dialog's cancel listener, so the listener hears
 * onConfirm or onCancel, never both.
 */
package com.zenbevio.secure.bankcard2;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenbevio.secure.d.PositiveButtonStyle;
import com.zenbevio.secure.d.NegativeButtonStyle;
import com.zenbevio.secure.d.PayConstants;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.util.IdNumberValidator;
import com.zenbevio.secure.util.InputValidator;
import com.zenbevio.secure.util.PayUtils;

/**
 * The extra-information step the pay server asks for (ret_code ...777777): add_pay_para is a
 * binary mask of the fields the bank needs, 0x40 holder name and id number, 0x04 CVV2, 0x02
 * expiry date. Confirmed, the fields go into the card and the listener's onConfirm runs; the
 * request that follows is sent with flag "1".
 */
public class AddPayProcess extends PayDialog {

    /**
     * The caller's card object itself; confirm writes the accepted values into it.
     */
    private final BankCard card;
    /**
     * Each input stays null unless the mask asked for it; confirm and text() treat null as not
     * asked.
     */
    private EditText nameInput;
    private EditText idInput;
    private EditText cvvInput;
    private EditText expiryInput;
    private BindStepListener listener;

    public AddPayProcess(Context context, SessionInfo session, BankCard card, String token, String extra,
            String addPayPara) {
        super(context);
        this.card = card;
        // Read as base 2: "1000110" is 0x46, which asks for name and id, CVV2 and expiry. An empty
        // value means 0 and no fields; a non-binary string throws NumberFormatException.
        int mask = PayUtils.isEmpty(addPayPara) ? 0 : Integer.parseInt(addPayPara, 2);
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        // The 0x40 bit always brings name and id together, which is why confirm writes both under
        // the nameInput check alone.
        if ((mask & 0x40) != 0) {
            nameInput = field(context, form, "持卡人姓名", InputType.TYPE_CLASS_TEXT, 15);
            idInput = field(context, form, "身份证号码", InputType.TYPE_CLASS_TEXT, 18);
        }
        if ((mask & 0x04) != 0) {
            cvvInput = field(context, form, "卡背面3位安全码", InputType.TYPE_CLASS_NUMBER, 3);
        }
        if ((mask & 0x02) != 0) {
            expiryInput = field(context, form, "有效期，月年4位，如0325", InputType.TYPE_CLASS_NUMBER, 4);
        }
        setTitleText("补充银行卡信息");
        setBodyView(form);
        addButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel(), unlike dismiss(), fires the OnCancelListener set below, so this button
                // reports onCancel.
                cancel();
            }
        }, PayConstants.CANCEL_TEXT, new NegativeButtonStyle(context));
        addButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        }, PayConstants.CONFIRM_TEXT, new PositiveButtonStyle(context));
        // The button row stays hidden in PayDialog until this call.
        showButtons();
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // If setListener was never called, the cancel goes unreported.
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Each field spans the form's width and is capped at maxLength characters.
     */
    private static EditText field(Context context, LinearLayout form, String hint, int inputType, int maxLength) {
        EditText input = new EditText(context);
        input.setHint(hint);
        input.setInputType(inputType);
        input.setSingleLine();
        input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        form.addView(input, new LinearLayout.LayoutParams(-1, -2));
        return input;
    }

    public void setListener(BindStepListener listener) {
        this.listener = listener;
    }

    private void confirm() {
        // text() gives "" for an absent field, so these reads work whatever the mask was.
        String name = text(nameInput);
        String id = text(idInput);
        String cvv = text(cvvInput);
        String expiry = text(expiryInput);
        // The checks run name, id, CVV2, then expiry; only the first failure is toasted, and the
        // dialog stays open for another try.
        if (nameInput != null && !InputValidator.isValidName(name)) {
            PayUtils.showToast(getContext(), PayConstants.invalidNameMsg, Toast.LENGTH_SHORT);
        } else if (idInput != null && !IdNumberValidator.isValid(id)) {
            PayUtils.showToast(getContext(), PayConstants.invalidIdNumberMsg, Toast.LENGTH_SHORT);
        } else if (cvvInput != null && cvv.length() != 3) {
            PayUtils.showToast(getContext(), PayConstants.invalidCvvMsg, Toast.LENGTH_SHORT);
        } else if (expiryInput != null && expiry.length() != 4) {
            PayUtils.showToast(getContext(), "请输入4位有效期", Toast.LENGTH_SHORT);
        } else {
            if (nameInput != null) {
                card.acctName = name;
                card.idNo = id;
            }
            if (cvvInput != null) {
                card.cvv2 = cvv;
            }
            // For example, "0325" becomes "25" + "03" = "2503".
            if (expiryInput != null) {
                // typed as on the card, month then year; sent as year then month
                card.validate = expiry.substring(2) + expiry.substring(0, 2);
            }
            // dismiss() does not fire the cancel listener, so a confirmed dialog never also
            // reports onCancel; the card is filled before onConfirm runs.
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    private static String text(EditText input) {
        return input == null ? "" : input.getText().toString().trim();
    }
}
