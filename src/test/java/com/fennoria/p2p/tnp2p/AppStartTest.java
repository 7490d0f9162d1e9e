package com.fennoria.p2p.tnp2p;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /** A start after the first shows the splash, its picture and skip label counting down, then the tabs. */
    @Test
    public void aLaterStartShowsTheSplashThenTheTabs() {
        AppDriver.start();
        while (AppDriver.nextStarted() != null) {
            // the screens the first start opened
        }
        Application app = RuntimeEnvironment.getApplication();
        Activity top = AppDriver.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String skipLabel = null;
        for (int step = 0; step < 100 && !(top instanceof MainActivity && !top.isFinishing()); step++) {
            AppDriver.idle(100);
            Intent next = AppDriver.nextStarted();
            if (next != null) {
                top = AppDriver.launch(next);
            }
            View root = top.getWindow().getDecorView();
            View skip = AppDriver.shown(root, R.id.tv_welcomefragment);
            if (skipLabel == null && skip != null && AppDriver.shown(root, R.id.iv_welcomfragment) != null) {
                skipLabel = ((TextView) skip).getText().toString();
            }
        }
        assertTrue("splash with its skip label: " + skipLabel, skipLabel != null && skipLabel.matches("跳过 \\dS"));
        assertTrue("ended on " + top, top instanceof MainActivity);
        assertTrue(((TabHost) top.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount() >= 4);
    }
}
