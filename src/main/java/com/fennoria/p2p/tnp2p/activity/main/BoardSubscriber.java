/*
 * Last step of the board-notice stream: each emitted value is either a new notice, shown through
 * showNoticeDialog, or null, which is dropped.
 */
package com.fennoria.p2p.tnp2p.activity.main;

import com.fennoria.p2p.tnp2p.model.NoticeModel;

import rx.Subscriber;

/**
 * Shows the notice that {@link BoardMapper} picked; null means there is nothing new to show.
 */
class BoardSubscriber extends Subscriber<NoticeModel> {

    private final MainActivity activity;

    BoardSubscriber(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Errors from upstream, including a Gson parse failure in BoardMapper, are only printed,
        // and no notice is shown.
        e.printStackTrace();
    }

    @Override
    public void onNext(NoticeModel noticeModel) {
        // Checked again here because the screen may start finishing between mapping and delivery.
        if (noticeModel != null && !activity.isFinishing()) {
            activity.showNoticeDialog(noticeModel);
        }
    }
}
