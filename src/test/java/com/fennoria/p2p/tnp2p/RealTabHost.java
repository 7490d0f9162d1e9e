package com.fennoria.p2p.tnp2p;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run under Robolectric: the built-in shadows keep the tab specs in a list and add
 * no tab views to the TabWidget, which the main screen reads back. Registered in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The framework's own TabSpec (indicator and content). */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
