/*
 * Copies the tapped group's number to the system clipboard and confirms with a toast.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.fennoria.p2p.tnp2p.model.QQModel;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;

/**
 * A QQ group of the list: its number is copied, to be pasted into QQ.
 */
class QqItemClickListener implements AdapterView.OnItemClickListener {

    private final UserServicesQQActivity activity;

    QqItemClickListener(UserServicesQQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps straight to qqList, the list QuestionLoadCallback gave the adapter. This
        // holds only while the list view has no header rows.
        QQModel qq = activity.qqList.get(position);
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The group name is only the clip's label. The number is the text that gets pasted.
        cmb.setPrimaryClip(ClipData.newPlainText(qq.Name, qq.Number));
        ToastHelper.getInstance().show("已复制");
    }
}
