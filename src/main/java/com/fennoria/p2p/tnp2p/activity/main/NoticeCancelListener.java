/*
 * Cancel handler for a board-notice dialog: it dismisses the dialog, then saves the NoticeModel
 * row.
 */
package com.fennoria.p2p.tnp2p.activity.main;

import android.view.View;

import com.fennoria.p2p.tnp2p.model.NoticeModel;
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;

/**
 * Cancel button of a board notice: closes the dialog and stores the notice, so it is not shown
 * again (BoardMapper skips stored ids).
 */
class NoticeCancelListener implements View.OnClickListener {

    private final CustomDialog dialogBuilder;
    private final NoticeModel noticeModel;

    NoticeCancelListener(MainActivity activity, CustomDialog dialogBuilder, NoticeModel noticeModel) {
        this.dialogBuilder = dialogBuilder;
        this.noticeModel = noticeModel;
    }

    @Override
    public void onClick(View v) {
        dialogBuilder.dismiss();
        // Saving writes the notice into the table BoardMapper queries, so the same Id yields null
        // on later loads.
        noticeModel.save();
    }
}
