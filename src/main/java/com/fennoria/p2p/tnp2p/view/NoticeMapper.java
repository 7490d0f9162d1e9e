/*
 * Rx mapping step from the notice-board JSON to a NoticeModel or null. It parses with the app's
 * Gson, drops notices whose Text is empty, then asks the ActiveAndroid table for a stored row with
 * the same id.
 */
package com.fennoria.p2p.tnp2p.view;

import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.fennoria.p2p.tnp2p.model.NoticeModel;
import com.fennoria.p2p.tnp2p.util.GsonFactory;

import rx.functions.Func1;

/**
 * Turns the /board.json text into the notice of the bar; an empty answer, a notice without text and one that was
 * closed before (its id is stored) give null.
 */
final class NoticeMapper implements Func1<String, NoticeModel> {
    private final PopupForNotice popup;

    NoticeMapper(PopupForNotice popup) {
        this.popup = popup;
    }

    @Override
    public NoticeModel call(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        NoticeModel notice = GsonFactory.createGson().fromJson(json, NoticeModel.class);
        if (notice == null || TextUtils.isEmpty(notice.Text)) {
            return null;
        }
        // A stored row with this id marks a notice that was already closed, so null is returned
        // and NoticeSubscriber binds nothing.
        NoticeModel closed = new Select().from(NoticeModel.class).where("myId = ?", notice.Id).executeSingle();
        return closed == null ? notice : null;
    }
}
