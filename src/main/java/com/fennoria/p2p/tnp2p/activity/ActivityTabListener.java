/*
 * Listens to the events screen's tab group. Whichever tab becomes checked, the shared web page is
 * rewound to the first entry of its history.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.widget.RadioGroup;

/**
 * Choosing a tab of the events screen takes its page back to the start of its history.
 */
class ActivityTabListener implements RadioGroup.OnCheckedChangeListener {

    private final ActivityActivity activity;

    ActivityTabListener(ActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (activity.webFragment != null && activity.webFragment.webView != null) {
            // Stepping back by the current index lands on entry 0. For example, at index 3 this
            // calls goBackOrForward(-3).
            activity.webFragment.webView.goBackOrForward(-activity.webFragment.webView.copyBackForwardList().getCurrentIndex());
        }
    }
}
