/*
 * Handles a card-number lookup for the bind-card form. It decides selectedBank and the bank label,
 * and for a lookup started by submit it also owns the loading dialog and continues the submit.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.BankCardCheckBodyModel;
import com.fennoria.p2p.tnp2p.model.BankCardCheckModel;
import com.fennoria.p2p.tnp2p.model.BankModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;

/**
 * The card's bank: a supported card shows its bank and becomes the selected one (a lookup the submit asked for
 * goes on with the submit); any other card shows why and leaves no bank selected.
 */
class BankCardCheckCallback extends ObjectCallback<BankCardCheckBodyModel> {

    private final BindBankCardActivity activity;
    /**
     * True when the submit asked for the lookup: this callback then closes the loading dialog,
     * shows failures as a toast and calls submitBindCard. False means a background lookup that
     * only updates the label.
     */
    private final boolean displayErrMsg;

    BankCardCheckCallback(BindBankCardActivity activity, boolean displayErrMsg) {
        this.activity = activity;
        this.displayErrMsg = displayErrMsg;
    }

    @Override
    public void onSuccess(BankCardCheckBodyModel response) {
        if (displayErrMsg) {
            activity.loadingDialog.dismiss();
        }
        BankCardCheckModel check = response.body == null ? null : response.body.bankCardCheckResult;
        // A card counts as valid only if support is true and isValid is the exact string "true". A
        // null result counts as unsupported.
        if (check != null && check.support && "true".equals(check.isValid)) {
            activity.selectedBank = null;
            // selectedBank is reset, then matched by bankCode against the loaded bankList. The
            // loop never stops early, so with duplicate codes the last match wins. Each entry
            // needs a non-null bankCode.
            for (BankModel bank : activity.bankList) {
                if (bank.bankCode.equals(check.bankCode)) {
                    activity.selectedBank = bank;
                }
            }
            // A bank that is missing from the list is still selected, as a new BankModel holding
            // only the code and name from the lookup.
            if (activity.selectedBank == null) {
                activity.selectedBank = new BankModel();
                activity.selectedBank.bankCode = check.bankCode;
                activity.selectedBank.bankName = check.bankName;
            }
            activity.bankName = check.bankName;
            activity.binCardNameText.setText(check.bankName);
            if (displayErrMsg) {
                activity.submitBindCard();
            }
        } else {
            activity.selectedBank = null;
            // Falls back to a fixed message when the server sends none.
            String why = check == null || check.errorMsg == null ? "暂不支持该银行卡" : check.errorMsg;
            activity.binCardNameText.setText(why);
            if (displayErrMsg) {
                ToastHelper.getInstance().show(why);
            }
        }
    }

    @Override
    public void onError(BankCardCheckBodyModel response) {
        // A failed background lookup leaves both the label and the selection as they were.
        if (displayErrMsg) {
            activity.loadingDialog.dismiss();
        }
    }
}
