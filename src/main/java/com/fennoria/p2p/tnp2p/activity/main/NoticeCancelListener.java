package com.fennoria.p2p.tnp2p.activity.main;

import android.view.View;

import com.fennoria.p2p.tnp2p.model.NoticeModel;
import com.widget.dialog.AlertDialogBuilder;

/**
 * Cancel button of a board notice: closes the dialog and stores the notice, so it is not shown
 * again (BoardMapper skips stored ids).
 */
class NoticeCancelListener implements View.OnClickListener {

    private final MainActivity activity;
    private final AlertDialogBuilder dialogBuilder;
    private final NoticeModel noticeModel;

    NoticeCancelListener(MainActivity activity, AlertDialogBuilder dialogBuilder, NoticeModel noticeModel) {
        this.activity = activity;
        this.dialogBuilder = dialogBuilder;
        this.noticeModel = noticeModel;
    }

    @Override
    public void onClick(View v) {
        dialogBuilder.dismiss();
        noticeModel.save();
    }
}
