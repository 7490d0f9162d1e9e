/*
 * Robolectric tests that drive the reward screens through their views: coupons with paging, red
 * packets, exchange codes, invitations and the madou exchange. Before every test,
 * loggedInWithConfig logs in through AppDriver and saves the config fetched from the router, so
 * each screen starts logged in with a stored config. Screens are opened through open or
 * exchangeMadou, which launch an intent and then idle for a fixed time so that responses land
 * before any assertion. Lists are read through their adapters, on-screen texts through
 * AppDriver.visibleTexts, and screens a click starts through AppDriver.nextStarted, which the test
 * then launches itself.
 */
package com.fennoria.p2p.tnp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.fennoria.p2p.tnp2p.activity.HongBaoActivity;
import com.fennoria.p2p.tnp2p.activity.InviteFriendsActivity;
import com.fennoria.p2p.tnp2p.activity.InviteFriendsListActivity;
import com.fennoria.p2p.tnp2p.activity.MaDouExchangeActivity;
import com.fennoria.p2p.tnp2p.activity.accounts.CouponActivity;
import com.fennoria.p2p.tnp2p.activity.accounts.MaDouDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.more.RewardActivity;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.ConfigJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.CouponModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Rewards and engagement against the stand-in backend. Each screen is opened with the intent its starter
 * builds (the account tab and the more tab start them with no extras; the madou screen takes its balance in
 * INTENT_DATA), behind the demo user's login and the config the splash loads.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardJobsTest {

    @Before
    public void loggedInWithConfig() {
        AppDriver.login();
        // A one-slot array lets the subscribe lambda hand back its result, because a lambda can
        // only capture effectively final locals.
        ConfigJsonBodyModel[] config = new ConfigJsonBodyModel[1];
        VolleyUtils.postObservable("test", ConfigJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().buildConfigParams()).subscribe(a -> config[0] = a);
        // Polls up to 100 times at 50 ms each, about 5 s, until the config arrives. If it never
        // does, config[0] stays null and the save below throws, so setup fails instead of running
        // tests without a config.
        for (int i = 0; i < 100 && config[0] == null; i++) {
            AppDriver.idle(50);
        }
        ConfigModelManager.getInstance().saveConfig(config[0].body.config);
    }

    /**
     * Launches with a bare intent, as the screens' starters do, then idles 1.5 s so the first
     * requests finish before anything is read.
     */
    private static Activity open(Class<?> screen) {
        Activity activity = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
        AppDriver.idle(1500);
        return activity;
    }

    private static List<String> texts(Activity activity) {
        return AppDriver.visibleTexts(activity.getWindow().getDecorView());
    }

    /**
     * Matches only a TextView whose whole text equals the given string, so partial text does not
     * match.
     */
    private static View findText(View v, String text) {
        return AppDriver.find(v, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
    }

    @Test
    public void couponsOfTheAccountAreListed() {
        Activity coupons = open(CouponActivity.class);
        // The inner ListView's adapter can hold header or footer items besides coupons, which is
        // why the loop below filters rows by type.
        Adapter list = ((PullToRefreshListView) coupons.findViewById(R.id.fm_lv_coupon)).getRefreshableView().getAdapter();
        List<Double> amounts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Only CouponModel items are collected, so header, footer or other row objects are
            // skipped.
            if (list.getItem(i) instanceof CouponModel) {
                amounts.add(((CouponModel) list.getItem(i)).amount);
            }
        }
        assertTrue(amounts.toString(), amounts.contains(20.0) && amounts.contains(50.0)); // the demo account's unused ones
        // The button label spans two lines, so the expected text carries the newline between its
        // halves.
        assertTrue(texts(coupons).toString(), texts(coupons).contains("立即\n使用")); // an unused coupon can be used
        assertTrue(texts(coupons).toString(), texts(coupons).contains("满1000元可用")); // each row names its rule

        coupons.findViewById(R.id.fm_rb_coupon_2).performClick(); // the demo account has used none
        // The tab switch reloads the list; idling lets that finish before the texts are read.
        AppDriver.idle(1500);
        assertTrue(texts(coupons).toString(), texts(coupons).containsAll(Arrays.asList("已使用", "已过期", "暂无卡券")));
        View prompt = coupons.findViewById(R.id.prompt); // the empty prompt covers the unused tab's rows
        View rows = coupons.findViewById(R.id.fm_lv_coupon);
        // The list must have a non-zero height, or the bound checks would pass on an unlaid view.
        // The prompt must share the list's parent and span at least its top and bottom.
        assertTrue(rows.getHeight() > 0 && prompt.getTop() <= rows.getTop() && prompt.getBottom() >= rows.getBottom() && prompt.getParent() == rows.getParent());
    }

    /** With 11 coupons the list shows the first 10; a pull up at its end adds the 11th, each coupon once. */
    @Test
    public void pullingUpTheCouponsAddsTheNextPage() {
        // A new account makes the coupon count exactly the 11 exchanged below.
        BankJobsTest.loginNewAccount("13912340061"); // a new account holds no coupon
        for (int i = 0; i < 11; i++) {
            // Eleven distinct codes, PAGE100 through PAGE110, are exchanged with one request each.
            AppDriver.request(BaseJsonModel.class, ApiRequestBuilder.getInstance().getExchangeParams("PAGE" + (100 + i)));
        }
        Activity coupons = open(CouponActivity.class);
        PullToRefreshListView pull = coupons.findViewById(R.id.fm_lv_coupon);
        ListView list = pull.getRefreshableView();
        // Data rows are the adapter count minus headers and footers; only the first page of 10 is
        // expected.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Selecting the last item puts the list at its end, where an upward drag is read as a pull
        // up rather than a scroll.
        list.setSelection(list.getAdapter().getCount() - 1);
        AppDriver.idle(300);
        // A synthetic drag that starts at 80% of the height and makes ten moves of 40 px, 20 ms
        // apart, then lifts 400 px higher. On a 1000 px view it runs from y = 800 to y = 400.
        long down = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        float y = pull.getHeight() * 0.8f;
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, y - 400, 0));
        AppDriver.idle(1500);
        // Eleven rows after the load: the next page added just the one remaining coupon and
        // repeated none.
        assertEquals(11, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void redPacketsShowTheirSummary() {
        Activity redPackets = open(HongBaoActivity.class);
        assertEquals(View.VISIBLE, redPackets.findViewById(R.id.ll_hongbao).getVisibility());
    }

    @Test
    public void exchangeCodeAddsARewardAndIsRefusedTheSecondTime() {
        Activity reward = open(RewardActivity.class);
        ((EditText) reward.findViewById(R.id.et_reward)).setText("GIFT2026");
        reward.findViewById(R.id.bt_reward).performClick();
        AppDriver.idle(1500);
        // The exchanged code appears on the screen once the reward is added.
        assertTrue(texts(reward).toString(), texts(reward).contains("GIFT2026"));

        // The same code, still in the field, is submitted again; its refusal comes back as a
        // toast.
        reward.findViewById(R.id.bt_reward).performClick();
        AppDriver.idle(1500);
        assertEquals("兑换码已使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invitationSummaryLeadsToTheFriendsList() {
        Activity invite = open(InviteFriendsActivity.class);
        // The demo user has invited nobody yet, and the code field shows the user's invite code.
        assertEquals("0", ((TextView) invite.findViewById(R.id.tv_invitefriends_people)).getText().toString());
        assertEquals("TN100001", ((TextView) invite.findViewById(R.id.tv_invitefriends_code)).getText().toString());
        invite.findViewById(R.id.ll_invitefriends_people).performClick();
        // Robolectric only records started activities, so the test takes the intent and launches
        // it by hand.
        Intent started = AppDriver.nextStarted();
        assertEquals(InviteFriendsListActivity.class.getName(), started.getComponent().getClassName());
        Activity friends = AppDriver.launch(started);
        AppDriver.idle(1500);
        assertEquals(View.GONE, friends.findViewById(R.id.prompt).getVisibility());
    }

    /** The madou screen as its starter opens it (the balance in INTENT_DATA), then its exchange screen. */
    private static Activity exchangeMadou(String quantity) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaDouDetailsActivity.class);
        // The balance of 100 goes in as an int extra, and the details screen must show it.
        intent.putExtra("INTENT_DATA", 100);
        Activity details = AppDriver.launch(intent);
        AppDriver.idle(1000);
        assertTrue(texts(details).toString(), texts(details).contains("100"));
        details.findViewById(R.id.act_madou_details_exchange).performClick();
        Intent started = AppDriver.nextStarted();
        assertEquals(MaDouExchangeActivity.class.getName(), started.getComponent().getClassName());
        Activity exchange = AppDriver.launch(started);
        AppDriver.idle(1500);
        ((EditText) exchange.findViewById(R.id.act_ma_dou_exchange_count)).setText(quantity);
        return exchange;
    }

    @Test
    public void madouExchangeSpendsTheBalanceAndReturnsWhatRemains() {
        Activity exchange = exchangeMadou("50");
        exchange.findViewById(R.id.act_ma_dou_exchange_submit).performClick();
        // The confirm button is found by its string resource in the view tree of the latest
        // dialog.
        View confirm = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                exchange.getString(R.string.common_confirm));
        confirm.performClick();
        AppDriver.idle(1500);
        assertTrue(exchange.isFinishing());
        // Spending 50 of 100 must finish the screen with 100 − 50 = 50 in its result. The default
        // of -1 makes a missing extra fail the check.
        assertEquals(50, Shadows.shadowOf(exchange).getResultIntent().getIntExtra("INTENT_DATA", -1));
    }

    @Test
    public void madouAboveTheBalanceCannotBeSubmitted() {
        Activity exchange = exchangeMadou("500");
        // 500 is above the balance of 100, so the submit button stays disabled and no confirmation
        // can be reached.
        assertFalse(exchange.findViewById(R.id.act_ma_dou_exchange_submit).isEnabled());
    }
}
