/*
 * Robolectric tests that log in, create holdings and reservations through ApiRequestBuilder
 * requests, then drive the app's screens and compare what the views show with what the record
 * endpoints return. Each test starts logged in, and most call AppDriver.start before touching the
 * UI. Screen changes are followed by hand: a click queues an intent, AppDriver.nextStarted takes
 * it, AppDriver.launch opens it, and AppDriver.idle lets the screen's loads finish. The helpers
 * chain: invest creates a holding, openEarlyExit walks details, progress, exit screen and confirm
 * dialog, and row and colour read a holding's row through HoldingsMoreJobsTest.holdingRowView.
 * Balances and holdings build up on the one logged-in account within a test.
 */
package com.fennoria.p2p.tnp2p;

import static com.fennoria.p2p.tnp2p.AppDriver.balance;
import static com.fennoria.p2p.tnp2p.AppDriver.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.fennoria.p2p.tnp2p.activity.MyReserveActivity;
import com.fennoria.p2p.tnp2p.activity.MyReserveDetailActivity;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.activity.myInvestment.InvestmentDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.myInvestment.MyInvestmentNewActivity;
import com.fennoria.p2p.tnp2p.model.InvestmentRecordJsonBody;
import com.fennoria.p2p.tnp2p.model.InvestmentRecordResult;
import com.fennoria.p2p.tnp2p.model.PlanBuyJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.PlanReservationJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.PlanDoneWayJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.PlanReservationModel;
import com.fennoria.p2p.tnp2p.model.UserJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import java.util.ArrayList;
import java.util.List;
import lecho.lib.hellocharts.view.PieChartView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Holdings, early exit, reservations, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HoldingJobsTest {

    @Before
    public void logIn() {
        // Runs before every test, so even aNewAccountListsNoReservation starts from this login
        // before it logs in its own new account.
        AppDriver.login();
    }

    /** Buys 1000 of the 90-day plan with the balance and returns the new holding. */
    private static InvestmentRecordResult invest() {
        // The purchase's response is ignored; success is judged only by the holding that shows up
        // in the HOLDING list read next.
        request(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().getInvestParams(1002, "PLAN_REQUEST", "1000", "123456", ""));
        List<InvestmentRecordResult> holding = request(InvestmentRecordJsonBody.class,
                ApiRequestBuilder.getInstance().getInvestmentRecordParams("HOLDING", 0, null)).body.recordResults;
        // Relies on the newest holding being last in page 0 of the list; an empty list would throw
        // IndexOutOfBoundsException here.
        return holding.get(holding.size() - 1);
    }

    /** Clicks the view under root that shows the text. */
    private static boolean clickText(View root, String text) {
        // Matches the whole text exactly. A match returns performClick's result, which is false
        // when the view has no click listener, so the parent's loop then goes on to later
        // siblings.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order; the first subtree whose click succeeds ends the search.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each row shows its status (its badge in the colour of its details' status), its end date and its current way as
     * its details do; 生息宝's row opens its details and progress with its lock's end (its plan's one day), not 1970-01-01.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAccountTabListsMyInvestments() {
        // Builds a varied portfolio: each purchase has its own amount (1000, 3100, 1300, 1400,
        // 1500, 1600, none equal to the demo account's 20000 or 5000), so every row can be found
        // by its amount alone.
        invest();
        request(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().getInvestParams(1003, "PLAN_REQUEST", "3100", "123456", ""));
        request(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().getInvestParams(3002, "PLAN_REQUEST", "1300", "123456", ""));
        request(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().getInvestParams(2001, "LOAN_REQUEST", "1400", "123456", ""));
        request(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().getInvestParams(2004, "CASHING", "1500", "123456", ""));
        request(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().getInvestParams(1007, "AUTO_TOOLS_REQUEST", "1600", "123456", ""));
        // Tab 2 is the account tab; the idle lets it load before its my-investments entry is
        // clicked.
        MainActivity main = (MainActivity) AppDriver.start();
        main.selectTab(2);
        AppDriver.idle(1000);
        main.findViewById(R.id.fra_third_my_investment_rl).performClick();
        Intent mine = AppDriver.nextStarted();
        assertEquals(MyInvestmentNewActivity.class.getName(), mine.getComponent().getClassName());
        // The click only queued the intent; launching it here is what opens the list screen.
        Activity screen = AppDriver.launch(mine);
        AppDriver.idle(2000);
        List<String> texts = AppDriver.visibleTexts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("优定存 90天"));
        // Expected end dates are relative to today, e.g. the 90-day holding bought now must show
        // today plus 90 days.
        java.time.LocalDate today = java.time.LocalDate.now();
        assertEquals(java.util.Arrays.asList("锁定中", today.plusDays(90).toString(), "到期退出"), row(screen, 1000));
        // 月利升 ends its lock on its first day to leave in its tier chart, a month on
        assertEquals(java.util.Arrays.asList("锁定中", today.plusDays(30).toString(), "到期持有"), row(screen, 3100));
        // Only the status and end date of the 1500 row are compared; its third field is not
        // checked.
        assertEquals(java.util.Arrays.asList("回款中", today.plusDays(30).toString()), row(screen, 1500).subList(0, 2)); // 变现宝
        // The 1300 row's badge colour is kept to compare with the same holding's details screen
        // below.
        int sxbBadge = colour(HoldingsMoreJobsTest.holdingRowView(screen, 1300, R.id.item_my_investment_statusCn));
        // 智投宝 bought, and the demo account's 智投宝 (20000) and car loan (5000): 持有中, as their details say
        for (double amount : new double[]{1600, 20000, 5000}) {
            assertEquals("持有中", row(screen, amount).get(0));
        }
        // All eight rows, the bought ones and the demo account's two, must share one badge colour,
        // read with colour at the badge's left edge.
        for (double amount : new double[]{1000, 3100, 1300, 1400, 1500, 1600, 20000, 5000}) { // their details: LOCKING, or a loan's SIGNED
            assertEquals(amount + "", Color.parseColor("#0099ff"), colour(HoldingsMoreJobsTest.holdingRowView(screen, amount, R.id.item_my_investment_statusCn)));
        }
        HoldingsMoreJobsTest.holdingRowView(screen, 1300, R.id.item_my_investment_details).performClick();
        Activity details = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(2000);
        assertEquals(sxbBadge, colour(details.findViewById(R.id.header_investment_details_status)));
        // For the 1300 holding the lock ends tomorrow, and the details header must show that date.
        String end = today.plusDays(1).toString();
        assertEquals(end, ((TextView) details.findViewById(R.id.header_investment_details_date)).getText().toString());
        details.findViewById(R.id.header_investment_details_status2).performClick();
        Activity progress = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(500);
        List<String> steps = AppDriver.visibleTexts(progress.findViewById(R.id.act_return_money_details_listview));
        // Counts exact matches, so the end date must appear as exactly two step texts in the
        // progress list.
        assertEquals(steps.toString(), 2, steps.stream().filter(end::equals).count()); // 锁定期结束, 本息回款
        // the demo account's car loan, none of its 12 repaid yet: its first repayment is a month after its start
        HoldingsMoreJobsTest.holdingRowView(screen, 5000, R.id.item_my_investment_details).performClick();
        details = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(2000);
        // The loan's details sit in a ViewPager; the fragment for the current page gives the view
        // holding its dates.
        ViewPager pages = (ViewPager) details.findViewById(R.id.act_investment_details_pager);
        View loan = ((Fragment) pages.getAdapter().instantiateItem(pages, pages.getCurrentItem())).getView();
        String start = ((TextView) loan.findViewById(R.id.header_investment_details_time)).getText().toString();
        // The start date is parsed as an ISO date; plusMonths clamps to the last day of a shorter
        // month.
        assertEquals(java.time.LocalDate.parse(start).plusMonths(1).toString(),
                ((TextView) loan.findViewById(R.id.header_investment_details_investment_at)).getText().toString());
    }

    /** The colour a person sees at the left edge of a status badge (its padding, no text there). */
    private static int colour(View badge) {
        // The bitmap has the badge's laid-out size, so the badge must already be measured and laid
        // out; zero width or height makes createBitmap throw IllegalArgumentException.
        Bitmap shot = Bitmap.createBitmap(badge.getWidth(), badge.getHeight(), Bitmap.Config.ARGB_8888);
        badge.draw(new Canvas(shot));
        // Samples x = 1 at mid-height, inside the padding where no text is drawn; the test that
        // calls this runs in native graphics mode so drawing fills real pixels.
        return shot.getPixel(1, badge.getHeight() / 2);
    }

    /** The status, end date and maturity way on the row of the holding of that amount in my investments. */
    private static List<String> row(Activity mine, double amount) {
        List<String> shown = new ArrayList<>();
        // The id order fixes the list's order (status, end date, way) that the expected lists in
        // the tests follow.
        for (int id : new int[]{R.id.item_my_investment_statusCn, R.id.item_my_investment_endedAtDesc, R.id.item_my_investment_due_manage_type}) {
            shown.add(((TextView) HoldingsMoreJobsTest.holdingRowView(mine, amount, id)).getText().toString());
        }
        return shown;
    }

    /**
     * From the plan holding's details (as its row in my investments opens them): the progress screen, then the early
     * exit it offers, confirmed. Null when the progress screen offers no exit.
     */
    private static Activity openEarlyExit(InvestmentRecordResult investment) {
        ArrayList<InvestmentRecordResult> records = new ArrayList<>();
        records.add(investment);
        // Starts the details screen at index 0 of a one-record list, as a row click would for that
        // holding.
        InvestmentDetailsActivity.Companion.start(RuntimeEnvironment.getApplication(), 0, records);
        Activity details = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(2000);
        details.findViewById(R.id.header_investment_details_status2).performClick();
        Activity progress = AppDriver.launch(AppDriver.nextStarted());
        // its steps: lent, the lock's end, the payout
        assertEquals(3, ((RecyclerView) progress.findViewById(R.id.act_return_money_details_listview)).getAdapter().getItemCount());
        progress.findViewById(R.id.act_return_money_details_exit).performClick();
        Intent exit = AppDriver.nextStarted();
        // No started intent means the exit entry opened nothing; anEndedHoldingCannotExitAgain
        // depends on this null.
        if (exit == null) {
            return null;
        }
        Activity screen = AppDriver.launch(exit);
        AppDriver.idle(500);
        screen.findViewById(R.id.act_early_exit_confirm).performClick();
        // The confirm click opens a dialog; its 确定 button is found by text and pressed.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Gives the exit request time to finish, so the caller can check isFinishing and the
        // balance.
        AppDriver.idle(1500);
        return screen;
    }

    /** Early exit (in the bank-deposit mode the bank confirms it, so the app asks for no password here). */
    @Test
    public void earlyExitReturnsThePrincipalAndEndsTheHolding() {
        // Must come before invest: the config loaded at start decides the exit flow this test
        // drives.
        AppDriver.start(); // the app's start loads the config (bank-deposit mode)
        InvestmentRecordResult investment = invest();
        // Read after the purchase, so a successful exit adds back exactly the 1000 principal.
        double before = balance();
        Activity screen = openEarlyExit(investment);
        assertTrue(screen.isFinishing());
        assertEquals(before + 1000, balance(), 0.001);
        List<InvestmentRecordResult> done = request(InvestmentRecordJsonBody.class,
                ApiRequestBuilder.getInstance().getInvestmentRecordParams("DONE", 0, null)).body.recordResults;
        // The exited holding must now be the last record on page 0 of DONE.
        assertEquals(investment.id, done.get(done.size() - 1).id);
    }

    @Test
    public void anEndedHoldingCannotExitAgain() {
        AppDriver.start();
        InvestmentRecordResult investment = invest();
        // The first exit succeeds; its result is not needed, only the ended holding.
        openEarlyExit(investment);
        double before = balance();
        // The same record object still goes in, so the refusal has to come from the app's current
        // data, not from the stale record.
        assertNull(openEarlyExit(investment));
        assertEquals(before, balance(), 0.001);
    }

    /** The 月息通 holding's details open its progress screen with its steps, status and early-exit entry. */
    @Test
    public void theYueXiTongProgressShowsItsStepsAndExit() {
        request(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().getInvestParams(1004, "PLAN_REQUEST", "1000", "123456", ""));
        List<InvestmentRecordResult> holding = request(InvestmentRecordJsonBody.class,
                ApiRequestBuilder.getInstance().getInvestmentRecordParams("HOLDING", 0, null)).body.recordResults;
        // Index size minus one selects the new holding inside the full list, with the other
        // holdings passed along with it.
        InvestmentDetailsActivity.Companion.start(RuntimeEnvironment.getApplication(), holding.size() - 1, new ArrayList<>(holding));
        Activity details = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(2000);
        details.findViewById(R.id.header_investment_details_status2).performClick();
        Activity progress = AppDriver.launch(AppDriver.nextStarted());
        assertEquals(3, ((RecyclerView) progress.findViewById(R.id.act_return_money_details_listview)).getAdapter().getItemCount());
        assertEquals("锁定中", ((TextView) progress.findViewById(R.id.tv_status)).getText().toString());
        assertTrue(progress.findViewById(R.id.act_return_money_details_exit).isShown());
    }

    private static PlanReservationModel firstReservation(String status) {
        List<PlanReservationModel> list = request(PlanReservationJsonBodyModel.class,
                ApiRequestBuilder.getInstance().getPlanReservationParams(status, 0)).body.planReservationResponses;
        // Null for an empty first page, otherwise the first entry.
        return list.isEmpty() ? null : list.get(0);
    }

    /** The product tab's 预约 on a sold-out plan: a day, the pay screen, then the reservation list, cancelled once. */
    @Test
    public void aPlanIsReservedListedAndCancelledOnce() throws Exception {
        MainActivity main = (MainActivity) AppDriver.start();
        main.selectTab(1);
        AppDriver.idle(1500);
        ListView plans = ((PullToRefreshListView) main.findViewById(R.id.fra_youdingcun_listview)).getRefreshableView();
        View reserveButton = null;
        // setSelection scrolls each row into view so its item view exists before AppDriver.shown
        // looks for a shown reserve button; if no row has one, the click below throws
        // NullPointerException.
        for (int row = 0; reserveButton == null && row < plans.getCount(); row++) {
            plans.setSelection(row);
            AppDriver.idle(200);
            reserveButton = AppDriver.shown(plans, R.id.item_product_reserve);
        }
        reserveButton.performClick();
        Activity reserve = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(1500);
        ((CompoundButton) reserve.findViewById(R.id.cb_pay_xieyi2)).setChecked(true);
        reserve.findViewById(R.id.act_reserve_submit_reserve).performClick();
        Activity pay = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(1500);
        ((EditText) pay.findViewById(R.id.act_product_details_total_money)).setText("2000");
        ((CompoundButton) pay.findViewById(R.id.cb_pay)).setChecked(true);
        pay.findViewById(R.id.bt_pay_pay).performClick();
        AppDriver.idle(1500);
        // back to the running MainActivity (CLEAR_TOP), told to show my reservations
        java.lang.reflect.Method onNewIntent = MainActivity.class.getDeclaredMethod("onNewIntent", Intent.class);
        onNewIntent.setAccessible(true);
        onNewIntent.invoke(main, AppDriver.nextStarted());
        // Handling that intent makes MainActivity start the reservation list, which is the next
        // queued intent.
        Intent list = AppDriver.nextStarted();
        assertEquals(MyReserveActivity.class.getName(), list.getComponent().getClassName());
        Activity mine = AppDriver.launch(list);
        AppDriver.idle(2000);
        PlanReservationModel reservation = firstReservation("ORDERING");
        assertEquals("优定存 30天", reservation.planName);
        assertEquals(2000, reservation.amount, 0.001);
        // 2000 × 0.068 = 136, × 30 = 4080, ÷ 365 ≈ 11.178, so the interest is about 11.18, the
        // figure the detail screen must show.
        assertEquals(2000 * 0.068 * 30 / 365, reservation.interest, 0.005); // expected income: amount × rate × days / 365
        List<String> texts = AppDriver.visibleTexts(mine.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(reservation.planName));
        // Opens the detail screen straight from the reservation model under the "model" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyReserveDetailActivity.class);
        intent.putExtra("model", reservation);
        Activity detail = AppDriver.launch(intent);
        AppDriver.idle(500);
        assertTrue(AppDriver.visibleTexts(detail.getWindow().getDecorView()).contains("11.18"));
        detail.findViewById(R.id.tv_myreservedetail_cancel).performClick();
        AppDriver.idle(1500);
        assertTrue(detail.isFinishing());
        // The ORDERING query still returns the same reservation, now with status CANCELED.
        assertEquals("CANCELED", firstReservation("ORDERING").status);
        // the cancelled one can't be cancelled again: the second screen stays
        Activity again = AppDriver.launch(intent);
        AppDriver.idle(500);
        again.findViewById(R.id.tv_myreservedetail_cancel).performClick();
        AppDriver.idle(1500);
        assertFalse(again.isFinishing());
        // a reservation's answer (the pay screen goes on to the list): its success step writes the amount in two decimals
        java.util.TreeMap<String, String> params = ApiRequestBuilder.getInstance().getInvestParams(1005, "PLAN_REQUEST", "2000", "123456", "");
        // Adding reserveDate turns this purchase into a reservation answer.
        params.put("reserveDate", String.valueOf(System.currentTimeMillis()));
        // The amount sent as "2000" comes back written with two decimals.
        assertEquals("预约2000.00元", request(PlanBuyJsonBodyModel.class, params).body.productBuyDoneList.get(0).desc);
    }

    /** A new account has made no reservation, so it lists none. */
    @Test
    public void aNewAccountListsNoReservation() {
        // A new phone number gives an account with no history.
        BankJobsTest.loginNewAccount("13900000312");
        assertNull(firstReservation("ORDERING"));
    }

    /** The account tab's assets open the overview with its figures; a holding exited leaves the tab's total. */
    @Test
    public void theAssetsOverviewOpensAndTheTotalLeavesOutAnExitedHolding() {
        MainActivity main = (MainActivity) AppDriver.start();
        InvestmentRecordResult investment = invest();
        main.selectTab(2);
        AppDriver.idle(1500);
        // Read after the purchase, while the bought holding is still held.
        String total = ((TextView) main.findViewById(R.id.fra_third_total_assets)).getText().toString();
        // 累计收益 on the account's first day: its holdings (those it started with, the one bought) earn from tomorrow
        assertEquals("0.00", ((TextView) main.findViewById(R.id.fra_third_benefit)).getText().toString());
        // Exits through the API directly, bypassing the screens that openEarlyExit drives.
        request(PlanDoneWayJsonBodyModel.class, ApiRequestBuilder.getInstance().buildAdvanceQuitBody("123456", investment.id));
        // Leaving and reselecting the tab makes it load its figures again.
        main.selectTab(0); // back to the tab: it loads again
        main.selectTab(2);
        AppDriver.idle(1500);
        // The total must not change: the exit moves 1000 from the holding back to the balance, and
        // the ended holding no longer counts.
        assertEquals(total, ((TextView) main.findViewById(R.id.fra_third_total_assets)).getText().toString());
        // the 25,000 the demo account starts with (智投宝 20,000, car loan 5,000) is held beside the balance
        assertEquals(AppFormatUtils.formatNumber(balance() + 25000), total);
        // Drains the intents the tabs queued, so the next nextStarted is the overview the click
        // below starts.
        while (AppDriver.nextStarted() != null) {
            AppDriver.idle(10);
        }
        main.findViewById(R.id.cl_account_show).performClick();
        Activity overview = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(500);
        assertEquals(AppFormatUtils.formatNumber(balance()) + "元",
                ((TextView) overview.findViewById(R.id.act_account_details_available)).getText().toString());
        // The waiting amount is shown with grouping commas and two decimals.
        assertEquals("25,000.00元", ((TextView) overview.findViewById(R.id.act_account_details_wait)).getText().toString());
        double bank = 0; // 总资产 there: the tab's with the e-bank's money the screen shows
        for (int id : new int[]{R.id.tv_bank_amount, R.id.tv_bank_available}) {
            // Strips everything but digits and dots, so text such as 1,234.50元 parses as 1234.50.
            bank += Double.parseDouble(((TextView) overview.findViewById(id)).getText().toString().replaceAll("[^0-9.]", ""));
        }
        // The pie chart's second centre line must show the balance, the 25000 held and both e-bank
        // amounts summed.
        assertEquals(AppFormatUtils.formatNumber(balance() + 25000 + bank) + "元",
                ((PieChartView) overview.findViewById(R.id.act_account_details_chart)).getPieChartData().getCenterText2());
    }
}
