package com.fennoria.p2p.tnp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.fennoria.backend.DiscoverState;
import com.fennoria.p2p.tnp2p.activity.SignGiftActivity;
import com.fennoria.p2p.tnp2p.activity.VIPActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in gift and VIP grades (jobs 30, 31) against the stand-in: each screen opened with the intent its starter
 * (SignGiftActivity.start, VIPActivity.start) builds, behind the demo user's login.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {

    private static final String DEMO = "13800000000";

    @Before
    public void loggedIn() {
        AppDriver.login();
    }

    private static Activity open(Class<?> screen) {
        Activity activity = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
        AppDriver.idle(1500);
        return activity;
    }

    @Test
    public void signInGiftAddsTheDaysMadouOnceADay() {
        long before = DiscoverState.madou(DEMO);
        Activity first = open(SignGiftActivity.class);
        assertEquals(before + 5, DiscoverState.madou(DEMO));
        assertEquals("已连续签到1天", ((TextView) first.findViewById(R.id.tv_has_sign)).getText().toString());
        assertEquals("今日已签到", ((TextView) first.findViewById(R.id.tv_sign_today_status)).getText().toString());

        // the second opening the same day only shows the state; signing again is refused
        SignGiftActivity second = (SignGiftActivity) open(SignGiftActivity.class);
        second.sign();
        AppDriver.idle(1000);
        assertEquals("今天已签到", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 5, DiscoverState.madou(DEMO));
    }

    @Test
    public void vipScreenShowsTheGradeOfTheStandIn() {
        DiscoverState.invest(DEMO, 2000);
        Activity vip = open(VIPActivity.class);
        ViewPager cards = vip.findViewById(R.id.view_pager);
        assertEquals(1, cards.getCurrentItem());
        assertTrue(AppDriver.visibleTexts(vip.getWindow().getDecorView()).contains("V2会员\n财富值达到1000\n当前等级"));
    }
}
