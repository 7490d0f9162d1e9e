package com.fennoria.p2p.tnp2p;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TabHost;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesTheMainTabScreen() {
        Activity top = AppDriver.start();
        assertTrue("ended on " + top, top instanceof MainActivity);
        assertFalse(top.isFinishing());
        TabHost tabs = top.findViewById(android.R.id.tabhost);
        assertNotNull("main screen has its tabs", tabs);
        assertTrue(tabs.getTabWidget().getTabCount() >= 4);
    }
}
