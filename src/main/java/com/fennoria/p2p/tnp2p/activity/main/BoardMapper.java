/*
 * Mapping step of the board-notice stream. It parses the JSON text with the app's Gson and checks
 * the local NoticeModel table for the notice's id. Only a notice not yet stored is passed on, and
 * BoardSubscriber then shows it.
 */
package com.fennoria.p2p.tnp2p.activity.main;

import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.fennoria.p2p.tnp2p.model.NoticeModel;
import com.fennoria.p2p.tnp2p.util.GsonFactory;

import rx.functions.Func1;

/**
 * Turns the /board.json text into the notice to show. A notice whose id is already stored (it was
 * answered before) gives null, as do an empty answer and a notice without text.
 */
class BoardMapper implements Func1<String, NoticeModel> {

    private final MainActivity activity;

    BoardMapper(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public NoticeModel call(String json) {
        // A finishing activity also yields null, so no notice is prepared for a screen that is
        // closing.
        if (TextUtils.isEmpty(json) || activity.isFinishing()) {
            return null;
        }
        NoticeModel notice = GsonFactory.createGson().fromJson(json, NoticeModel.class);
        if (notice == null || TextUtils.isEmpty(notice.Text)) {
            return null;
        }
        // Stored notices are matched on the myId column against the notice's Id;
        // NoticeCancelListener saves a notice when its dialog is dismissed.
        NoticeModel shown = new Select().from(NoticeModel.class)
                .where("myId = ?", notice.Id)
                .executeSingle();
        return shown == null ? notice : null;
    }
}
