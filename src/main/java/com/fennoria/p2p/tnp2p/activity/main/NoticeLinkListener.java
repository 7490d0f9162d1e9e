package com.fennoria.p2p.tnp2p.activity.main;

import android.text.TextUtils;
import android.view.View;

import com.fennoria.p2p.tnp2p.model.NoticeModel;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;

/**
 * Link button of a board notice: closes the dialog, stores the notice so it is not shown again,
 * and opens the notice's link when it has one.
 */
class NoticeLinkListener implements View.OnClickListener {

    private final MainActivity activity;
    private final CustomDialog dialogBuilder;
    private final NoticeModel noticeModel;

    NoticeLinkListener(MainActivity activity, CustomDialog dialogBuilder, NoticeModel noticeModel) {
        this.activity = activity;
        this.dialogBuilder = dialogBuilder;
        this.noticeModel = noticeModel;
    }

    @Override
    public void onClick(View v) {
        dialogBuilder.dismiss();
        noticeModel.save();
        if (!TextUtils.isEmpty(noticeModel.LinkUrl)) {
            SchemeUtils.INSTANCE.parseSchemeOrUrl(activity, noticeModel.LinkUrl, null);
        }
    }
}
