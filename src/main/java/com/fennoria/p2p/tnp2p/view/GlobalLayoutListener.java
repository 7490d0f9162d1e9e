/*
 * Runs on every global layout pass of the popup, looks up the notice TextView, and selects it only
 * when it is not yet selected, so repeated passes do not restart the marquee. A popup without that
 * view is skipped.
 */
package com.fennoria.p2p.tnp2p.view;

import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;

/**
 * Keeps the notice text selected once the bar is laid out, so a text longer than the bar scrolls (marquee).
 */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PopupForNotice popup;

    GlobalLayoutListener(PopupForNotice popup) {
        this.popup = popup;
    }

    @Override
    public void onGlobalLayout() {
        TextView text = (TextView) popup.findViewById(R.id.popup_notice_txt);
        if (text != null && !text.isSelected()) {
            text.setSelected(true);
        }
    }
}
