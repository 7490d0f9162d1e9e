/*
 * Content factory for MainActivity's TabHost that returns a fresh blank View for every tag.
 */
package com.fennoria.p2p.tnp2p.activity.main;

import android.view.View;
import android.widget.TabHost;

/**
 * The tabs only switch fragments inside act_main_frame, so every tab gets an empty content view.
 */
class TabContentFactory implements TabHost.TabContentFactory {

    private final MainActivity activity;

    TabContentFactory(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public View createTabContent(String tag) {
        // The tag is ignored; each call creates a new view bound to the activity's context.
        return new View(activity);
    }
}
