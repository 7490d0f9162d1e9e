/*
 * Extends the cancel handler and keeps its own activity and notice references, because the
 * parent's fields are private. It runs the parent's close-and-save first, then opens LinkUrl
 * through SchemeUtils.
 */
package com.fennoria.p2p.tnp2p.activity.main;

import android.text.TextUtils;
import android.view.View;

import com.fennoria.p2p.tnp2p.model.NoticeModel;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;

/**
 * Link button of a board notice: what the cancel button does (close, store the notice so it is not
 * shown again), then opens the notice's link when it has one.
 */
class NoticeLinkListener extends NoticeCancelListener {

    private final MainActivity activity;
    private final NoticeModel noticeModel;

    NoticeLinkListener(MainActivity activity, CustomDialog dialogBuilder, NoticeModel noticeModel) {
        super(activity, dialogBuilder, noticeModel);
        this.activity = activity;
        this.noticeModel = noticeModel;
    }

    @Override
    public void onClick(View v) {
        // The notice is saved whether or not it has a link.
        super.onClick(v);
        if (!TextUtils.isEmpty(noticeModel.LinkUrl)) {
            SchemeUtils.INSTANCE.parseSchemeOrUrl(activity, noticeModel.LinkUrl, null);
        }
    }
}
