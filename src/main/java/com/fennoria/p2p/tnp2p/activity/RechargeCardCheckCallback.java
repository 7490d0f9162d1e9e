/*
 * Handles the bank-card lookup for RechargeActivity in two modes: a quiet check while the card is
 * typed, and a check with a dialog started by submit. A valid, supported card becomes a BankModel
 * stored as selectedBank, and the phone row and limit views are then refreshed. With showDialog
 * set, the submit then continues.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.view.View;

import com.fennoria.p2p.tnp2p.model.BankCardCheckBodyModel;
import com.fennoria.p2p.tnp2p.model.BankCardCheckModel;
import com.fennoria.p2p.tnp2p.model.BankModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;

/**
 * The bank of a new card: a supported card becomes the selected bank (a lookup the submit asked for goes on with the
 * submit); any other card shows why in the bank name and leaves no bank selected.
 */
class RechargeCardCheckCallback extends ObjectCallback<BankCardCheckBodyModel> {

    private final RechargeActivity activity;
    /**
     * True when the lookup came from submit. In that case it owns the loading dialog, may submit
     * again, and shows the refusal reason in a toast.
     */
    private final boolean showDialog;

    RechargeCardCheckCallback(RechargeActivity activity, boolean showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
    }

    @Override
    public void onSuccess(BankCardCheckBodyModel response) {
        if (showDialog) {
            activity.loadingDialog.dismiss();
        }
        BankCardCheckModel check = response.body == null ? null : response.body.bankCardCheckResult;
        // support must be true and isValid must equal the string "true". A null check or any other
        // isValid value takes the refusal branch.
        if (check != null && check.support && "true".equals(check.isValid)) {
            BankModel bank = new BankModel();
            bank.bankCode = check.bankCode;
            bank.bankName = check.bankName;
            bank.channelType = String.valueOf(check.channelType);
            // A missing or empty limit becomes "-1". A limit such as "5000" is kept as the text
            // "5000".
            bank.singleLimit = check.bankPayLimit == null || check.bankPayLimit.isEmpty() ? "-1" : check.bankPayLimit;
            // selectedBank is set before the refreshes, because updatePhoneVisibility and
            // updateSingleLimitView run after it and submitRecharge goes on with it.
            activity.selectedBank = bank;
            activity.binCardName.setText(check.bankName);
            activity.binCardLogo.setVisibility(View.VISIBLE);
            activity.updatePhoneVisibility();
            activity.updateSingleLimitView();
            if (showDialog) {
                activity.submitRecharge();
            }
        } else {
            // Clearing selectedBank drops any bank chosen earlier, so the previous bank is no
            // longer the selection.
            activity.selectedBank = null;
            // The server's errorMsg is preferred. A null check or message falls back to the fixed
            // text, which is shown in the bank name and, on submit, in a toast.
            String why = check == null || check.errorMsg == null ? "暂不支持该银行卡" : check.errorMsg;
            activity.binCardName.setText(why);
            if (showDialog) {
                ToastHelper.getInstance().show(why);
            }
        }
    }

    @Override
    public void onError(BankCardCheckBodyModel response) {
        // A failed lookup only closes the dialog it owns. The bank name and the selection stay as
        // they were.
        if (showDialog) {
            activity.loadingDialog.dismiss();
        }
    }
}
