/*
 * Last Rx subscriber of the notice chain, fed by NoticeMapper. It hands each non-null notice to
 * the popup's bindNotice and ignores completion.
 */
package com.fennoria.p2p.tnp2p.view;

import com.fennoria.p2p.tnp2p.model.NoticeModel;

import rx.Subscriber;

/**
 * Shows the notice that {@link NoticeMapper} picked in the bar; null leaves the bar out.
 */
final class NoticeSubscriber extends Subscriber<NoticeModel> {
    private final PopupForNotice popup;

    NoticeSubscriber(PopupForNotice popup) {
        this.popup = popup;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // A failure in parsing or in the lookup is only printed, and nothing is bound.
        e.printStackTrace();
    }

    @Override
    public void onNext(NoticeModel notice) {
        if (notice != null) {
            popup.bindNotice(notice);
        }
    }
}
