/*
 * Checks the sign-in gift, VIP grade, discover grid and task list by opening each screen under
 * Robolectric and comparing what it shows with the madou and grade state that the backend's
 * DiscoverState keeps. The tests also change DiscoverState directly, to record a sign-in yesterday
 * or an investment, so one screen can be checked across several days or grades. Every test logs in
 * first, and open launches a screen and idles before its views are read. Clicks are followed
 * either through the intents they queue or through the texts that appear afterwards. Madou is
 * always compared as a difference from a reading taken at the start of the test.
 */
package com.fennoria.p2p.tnp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoria.backend.DiscoverState;
import com.fennoria.p2p.tnp2p.activity.SignGiftActivity;
import com.fennoria.p2p.tnp2p.activity.VIPActivity;
import com.fennoria.p2p.tnp2p.activity.WebActivity;
import com.fennoria.p2p.tnp2p.activity.accounts.task.TaskActivity;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.fragment.find.FindFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in gift, tasks, the discover page and VIP grades against the stand-in: each screen opened with
 * the intent its starter (SignGiftActivity.start, VIPActivity.start) builds, behind the demo user's login. Nothing in
 * the app starts the task list or hosts the discover page: the first is opened by its class, the second added to the
 * main screen as its tab pages are.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {

    /**
     * Account key used for every DiscoverState read and change in these tests.
     */
    private static final String DEMO = "13800000000";

    @Before
    public void loggedIn() {
        AppDriver.login();
    }

    /**
     * Launches by class with no extras and idles 1.5 s so the screen's startup requests can
     * answer.
     */
    private static Activity open(Class<?> screen) {
        Activity activity = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
        AppDriver.idle(1500);
        return activity;
    }

    @Test
    public void signInGiftAddsTheDaysMadouOnceADay() {
        // Later checks add to this reading, so madou that the account already held does not
        // matter.
        long before = DiscoverState.madou(DEMO);
        Activity first = open(SignGiftActivity.class);
        assertEquals(before + 2, DiscoverState.madou(DEMO)); // the first day of the strip 2,3,4,5,6,6,6
        assertEquals("已连续签到1天", ((TextView) first.findViewById(R.id.tv_has_sign)).getText().toString());
        assertEquals("今日已签到", ((TextView) first.findViewById(R.id.tv_sign_today_status)).getText().toString());

        // the second opening the same day only shows the state; signing again is refused
        SignGiftActivity second = (SignGiftActivity) open(SignGiftActivity.class);
        // Calling sign() directly tries a second sign-in on the same day; the refusal comes back
        // as the toast text, with no madou added.
        second.sign();
        AppDriver.idle(1000);
        assertEquals("今天已签到", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 2, DiscoverState.madou(DEMO));

        // signed yesterday: today is the streak's second day
        DiscoverState.signedYesterday(DEMO);
        // After signedYesterday, this opening counts as day two of the streak: it adds 3 madou,
        // and tomorrow's value becomes 4 from the strip 2,3,4,5,6,6,6.
        Activity next = open(SignGiftActivity.class);
        assertEquals(before + 2 + 3, DiscoverState.madou(DEMO));
        assertEquals("明日签到获取4麻豆", ((TextView) next.findViewById(R.id.tv_sign_tomorrow_status)).getText().toString());
    }

    @Test
    public void vipScreenShowsTheGradeOfTheStandIn() {
        // Investing 2000 puts the account past the 1000 wealth value that the V2 card names.
        DiscoverState.invest(DEMO, 2000);
        Activity vip = open(VIPActivity.class);
        ViewPager cards = vip.findViewById(R.id.view_pager);
        // Item 1 is the second card, which the text check expects to be V2 marked as the current
        // grade.
        assertEquals(1, cards.getCurrentItem());
        assertTrue(AppDriver.visibleTexts(vip.getWindow().getDecorView()).contains("V2会员\n财富值达到1000\n当前等级"));

        // 如何升级 opens the upgrade page on the H5 base
        AppDriver.find(vip.getWindow().getDecorView(), v -> v instanceof TextView && "如何升级".equals(((TextView) v).getText().toString())).performClick();
        // The upgrade page's address is AppDriver.backend() plus the fixed member path, handed to
        // WebActivity in EXTRA_URL.
        assertEquals(AppDriver.backend() + "/h5/client/vip/member.html", AppDriver.nextStarted().getStringExtra(WebActivity.EXTRA_URL));
    }

    @Test
    public void discoverPageShowsTheStandInsGridAndItsSignEntryOpensTheSignInGift() {
        MainActivity main = (MainActivity) AppDriver.start();
        // commitNow adds the fragment synchronously, so its views exist before the idle lets its
        // requests answer.
        main.getSupportFragmentManager().beginTransaction()
                .add(R.id.act_main_frame, FindFragment.Companion.newInstance(), "FindFragment").commitNow();
        AppDriver.idle(2000);
        // the VIP card under the grid shows the user's grade and wealth value
        assertTrue(AppDriver.visibleTexts(main.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("财富值：")));
        RecyclerView grid = main.findViewById(R.id.find_rv_iconconfig_grid_list);
        // Child 0 of the grid is taken as the sign-in entry, and its first child is the label
        // checked to end with 签到.
        ViewGroup signCell = (ViewGroup) grid.getChildAt(0);
        assertTrue(((TextView) signCell.getChildAt(0)).getText().toString().endsWith("签到"));
        signCell.performClick();
        Intent next;
        // Queued intents are drained until SignGiftActivity's turns up, because the click may
        // start others first; next ends as null if the queue runs out without it.
        do {
            next = AppDriver.nextStarted();
        } while (next != null && !SignGiftActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue(next != null);
    }

    @Test
    public void taskListShowsTheTasksAndClaimingOneAddsItsBonus() {
        long before = DiscoverState.madou(DEMO);
        Activity tasks = open(TaskActivity.class);
        View root = tasks.getWindow().getDecorView();
        // The visible texts are also the failure message, so a missing task shows what the screen
        // held.
        assertTrue(AppDriver.visibleTexts(root).toString(), AppDriver.visibleTexts(root).contains("注册"));
        // The sign-in task's label must end with tomorrow's madou as a positive number with no
        // leading zero.
        assertTrue(AppDriver.visibleTexts(root).stream().anyMatch(t -> t.matches(".*明日签到可得[1-9]\\d*麻豆")));
        // the first bonus to take is the sign-up task's (20 madou); then the list reloads without it
        firstText(root, "领取").performClick();
        AppDriver.idle(1500);
        assertEquals(before + 20, DiscoverState.madou(DEMO));
        // The same root is read after the reload, so the list must be refreshed in place on this
        // screen.
        assertFalse(AppDriver.visibleTexts(root).contains("注册"));
        assertTrue(AppDriver.visibleTexts(root).contains("风险评测"));
    }

    private static View firstText(View v, String text) {
        // Only a TextView's own visibility is checked; a hidden parent does not exclude it.
        return AppDriver.find(v, x -> x instanceof TextView && x.getVisibility() == View.VISIBLE
                && text.equals(((TextView) x).getText().toString()));
    }
}
