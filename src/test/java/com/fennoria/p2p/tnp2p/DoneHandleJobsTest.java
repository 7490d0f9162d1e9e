/*
 * Tests choosing what happens to a plan investment at maturity, opening the choice screen either
 * directly with the extras it reads or from a holding's row in my investments. Holdings are bought
 * through the app's own requests, and each saved choice is read back from HoldingState under the
 * account key. Amounts and dates are compared across the choice screen, the details screen, the
 * holdings list and the payment calendar. Two forms of the screen are driven: one where a row
 * opens a popup to confirm (open and choose), and one with radio buttons and dialogs whose 确定 is
 * clicked on the latest dialog (maturityChoice). HoldingState.backdate shifts the holdings back in
 * time so a later tier period can be checked.
 */
package com.fennoria.p2p.tnp2p;

import static com.fennoria.p2p.tnp2p.AppDriver.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.fennoria.backend.HoldingState;
import com.fennoria.p2p.tnp2p.activity.DoneHandleWayActivity;
import com.fennoria.p2p.tnp2p.activity.myInvestment.MyInvestmentNewActivity;
import com.fennoria.p2p.tnp2p.model.InvestmentByPlanInvestmentResultsJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.InvestmentByPlanInvestmentResultsJsonModel;
import com.fennoria.p2p.tnp2p.model.InvestmentRecordJsonBody;
import com.fennoria.p2p.tnp2p.model.InvestmentRecordResult;
import com.fennoria.p2p.tnp2p.model.PlanDoneWayJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.UserJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing the handling of a plan investment at maturity (DoneHandleWayActivity), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DoneHandleJobsTest {

    /**
     * Account key for HoldingState reads and for backdating.
     */
    private static final String PHONE = "13800000000";

    @Before
    public void logIn() {
        AppDriver.login();
    }

    /** Buys 1000 of the 90-day plan with the balance and returns the new holding's id. */
    private static long invest() {
        // The buy's response is not read; the holding list below shows the result.
        request(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().getInvestParams(1002, "PLAN_REQUEST", "1000", "123456", ""));
        List<InvestmentRecordResult> holding = request(InvestmentRecordJsonBody.class,
                ApiRequestBuilder.getInstance().getInvestmentRecordParams("HOLDING", 0, null)).body.recordResults;
        // The last holding is taken as the new one, so this relies on the list ending with the
        // latest buy.
        return holding.get(holding.size() - 1).id;
    }

    /**
     * Opens the screen with the extras it reads: the investment's details from the app's own request (the stand-in
     * leaves out canUpdate, the flag that the choice may still be changed, so it is set) and its id.
     */
    private static Activity open(long investmentId) {
        InvestmentByPlanInvestmentResultsJsonModel details = request(InvestmentByPlanInvestmentResultsJsonBodyModel.class,
                ApiRequestBuilder.getInstance().planInvestmentDetail(0, investmentId)).body;
        details.canUpdate = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoneHandleWayActivity.class);
        // These keys must match the ones the screen reads, or it opens without the investment's
        // details.
        intent.putExtra("ACTION_SCHEME", details);
        intent.putExtra("investmentId", investmentId);
        Activity screen = AppDriver.launch(intent);
        AppDriver.idle(1500);
        return screen;
    }

    /** Clicks the row that shows the text and confirms in the popup it opens; returns that popup. */
    private static PopupWindow choose(Activity screen, String way) {
        TextView name = find(screen.getWindow().getDecorView(), way);
        ((View) name.getParent()).performClick();
        // Robolectric's shadow application records the latest popup shown; it is the one this row
        // opened only if no other popup appeared after it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The confirm button lives in the popup's content view, not the activity's, so it is
        // looked up there.
        popup.getContentView().findViewById(R.id.popup_ydc_done_handle_way_confirm).performClick();
        AppDriver.idle(1500);
        // Returned so the caller can tell a saved choice, which closes the popup, from a refused
        // one, which leaves it showing.
        return popup;
    }

    private static TextView find(View root, String text) {
        return (TextView) AppDriver.find(root, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
    }

    @Test
    public void quittingAtMaturityIsSavedOnTheInvestment() {
        long id = invest();
        Activity screen = open(id);
        assertTrue(AppDriver.visibleTexts(screen.getWindow().getDecorView()).contains("本息复投"));
        PopupWindow popup = choose(screen, "到期退出");
        // A closed popup means the screen accepted the choice, and QUIT is then stored for the
        // investment.
        assertFalse(popup.isShowing());
        assertEquals("QUIT", HoldingState.dueManageType(PHONE, id));
        TextView quit = find(screen.getWindow().getDecorView(), "到期退出");
        // The row's radio button, found under the label's parent, is checked once the choice is
        // saved.
        assertTrue(((com.rey.material.widget.RadioButton) ((View) quit.getParent())
                .findViewById(R.id.act_done_handle_way_rb)).isChecked());
    }

    /**
     * Buys the plan after the app's start (which loads the config: bank-deposit mode, the bank confirms, no password),
     * then opens the maturity choice from the holding's row in my investments.
     */
    private static Activity openMaturityChoice(long productId, int amount) {
        AppDriver.start();
        request(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().getInvestParams(productId, "PLAN_REQUEST", String.valueOf(amount), "", ""));
        return maturityChoice(amount);
    }

    /** Opens the maturity choice from the row of the holding of that amount in my investments. */
    private static Activity maturityChoice(int amount) {
        Activity mine = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MyInvestmentNewActivity.class));
        AppDriver.idle(2000);
        HoldingsMoreJobsTest.holdingRowView(mine, amount, R.id.item_my_investment_futou).performClick();
        // The row click only queues an intent; launching it builds the choice screen, and the idle
        // lets its details load.
        Activity screen = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(1500);
        return screen;
    }

    /** The maturity handling chosen from the holding's row in my investments is saved on the investment. */
    @Test
    public void theMaturityChoiceFromMyInvestmentsIsSaved() {
        Activity screen = openMaturityChoice(1002, 1700);
        ((android.widget.RadioButton) find(screen.getWindow().getDecorView(), "到期退出")).setChecked(true);
        // On this screen the option labels are RadioButtons themselves, so the view found by text
        // is checked directly; confirming opens a dialog whose 确定 saves the choice.
        screen.findViewById(R.id.act_reinvestment_details_confirm).performClick();
        TextView confirm = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        confirm.performClick();
        AppDriver.idle(1500);
        assertTrue(screen.isFinishing());
        // 1700 is bought by no other test in this class, so the holding is found by amount;
        // findFirst().get() throws if none matches.
        long id = request(InvestmentRecordJsonBody.class, ApiRequestBuilder.getInstance().getInvestmentRecordParams("HOLDING", 0, null))
                .body.recordResults.stream().filter(r -> r.amount == 1700).findFirst().get().id;
        assertEquals("QUIT", HoldingState.dueManageType(PHONE, id));
    }

    /** The stand-in's note in the choice's confirms. */
    private static final String NOTE = "处理方式一经确认, 锁定结束期前3日内不可修改";

    /** On the choice screen: chooses 到期退出 and returns its amount and its two dates (退出日期, 预计到账日期). */
    private static List<String> quitShown(Activity screen) {
        ((android.widget.RadioButton) find(screen.getWindow().getDecorView(), "到期退出")).setChecked(true);
        // Checking 到期退出 fills the quit fields in place; the short idle lets them update before
        // they are read.
        AppDriver.idle(500);
        List<String> shown = new java.util.ArrayList<>();
        // Read in a fixed order (amount, exit date, expected arrival date), so callers compare
        // against a three-item list in that order.
        for (int id : new int[]{R.id.popup_quit_amount, R.id.popup_quit_date, R.id.popup_get_acount_date}) {
            shown.add(((TextView) screen.findViewById(id)).getText().toString());
        }
        return shown;
    }

    /**
     * For 月利升: the choice opens from the holding's row on the current way (到期持有, as its details show) with
     * the ways its screen handles, and the rates, amount and dates of the holding's own tier chart (6.00% … 8.00%, as
     * the product's chart); holding on, then quitting, is each confirmed (with the note that a way is fixed) and shown;
     * the row shows the last. For holdings of 3,000 and 6,000 bought today, the details, the row, both choices and the
     * payment calendar (before and after quitting is chosen) show period 1's day to leave in the chart (today + 30) and
     * what leaving then pays: the principal and one month at 6%, 30 of 365 days, cut to the cent; 40 days on, period 2's.
     */
    @Test
    public void theTieredPlansChoiceIsSavedAndShownOnItsRow() {
        // The choice screen opens for the 3000 holding; the 6000 holding is bought only
        // afterwards, while that screen stays open.
        Activity screen = openMaturityChoice(1003, 3000);
        request(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().getInvestParams(1003, "PLAN_REQUEST", "6000", "", ""));
        // Dates are counted from LocalDate.now() in the default time zone.
        java.time.LocalDate today = java.time.LocalDate.now();
        // Period 1 ends 30 days after the buy, which is when the holding can first be left.
        String exitDay = today.plusDays(30).toString();
        assertTrue(((android.widget.RadioButton) find(screen.getWindow().getDecorView(), "到期持有")).isChecked());
        assertFalse(AppDriver.visibleTexts(screen.getWindow().getDecorView()).contains("本金复投"));
        assertEquals("6.00%", ((TextView) screen.findViewById(R.id.current_period_rate)).getText().toString());
        assertEquals("6.40%", ((TextView) screen.findViewById(R.id.next_period_rate)).getText().toString());
        assertEquals(exitDay, ((TextView) screen.findViewById(R.id.current_date)).getText().toString());
        // Confirming the default 到期持有 shows the 继续持有 dialog with NOTE; its 确定 saves the choice and
        // closes the screen.
        screen.findViewById(R.id.act_reinvestment_details_confirm).performClick();
        assertTrue(AppDriver.visibleTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("您选择的是: 继续持有\n\n" + NOTE));
        find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        AppDriver.idle(1500);
        assertTrue(screen.isFinishing());
        // 3000 × 6% × 30 / 365 = 14.794…, 6000 × 6% × 30 / 365 = 29.589…
        List<String> exitPayments = java.util.Arrays.asList("¥3,014.79", "¥6,029.58");
        // The exit day already lists both payments while both holdings are held on, before any
        // quit is chosen.
        assertTrue(CashJobsTest.calendarDay(exitDay).containsAll(exitPayments));
        // On the 6000 holding, 到期退出 is only checked and never confirmed, so it shows its 6,029.58
        // and one day for exit and arrival but saves nothing.
        assertEquals(java.util.Arrays.asList("6,029.58元", exitDay, exitDay), quitShown(maturityChoice(6000)));
        screen = maturityChoice(3000);
        // Reopened, the confirm button shows the way already saved, 已选择到期持有 after the first
        // confirm.
        assertEquals("已选择到期持有", ((TextView) screen.findViewById(R.id.act_reinvestment_details_confirm)).getText().toString());
        assertEquals(java.util.Arrays.asList("3,014.79元", exitDay, exitDay), quitShown(screen));
        screen.findViewById(R.id.act_reinvestment_details_confirm).performClick();
        assertTrue(AppDriver.visibleTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("选择到期退出后，您将失去提升收益率到8.00%的机会"));
        find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // quitting early is confirmed twice, the second time with the note
        assertTrue(AppDriver.visibleTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(NOTE));
        find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        AppDriver.idle(1500);
        assertTrue(screen.isFinishing());
        Activity mine = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MyInvestmentNewActivity.class));
        AppDriver.idle(2000);
        // Only the 3000 holding has the quit saved, so its row alone is checked for 到期退出.
        assertEquals("到期退出", ((TextView) HoldingsMoreJobsTest.holdingRowView(mine, 3000,
                R.id.item_my_investment_due_manage_type)).getText().toString());
        // For both amounts the row's end date, the details' next end date and the 起息日 of tomorrow
        // are checked, whether or not a quit is saved.
        for (int amount : new int[]{3000, 6000}) {
            assertEquals(exitDay, ((TextView) HoldingsMoreJobsTest.holdingRowView(mine, amount, R.id.item_my_investment_endedAtDesc)).getText().toString());
            HoldingsMoreJobsTest.holdingRowView(mine, amount, R.id.item_my_investment_details).performClick();
            Activity details = AppDriver.launch(AppDriver.nextStarted());
            AppDriver.idle(2000);
            assertEquals(exitDay, ((TextView) details.findViewById(R.id.fra_investment_details_next_end_date)).getText().toString());
            // 起息日: the day after the buy, when its success screen says it starts to earn (开始计息)
            assertEquals(today.plusDays(1).toString(), ((TextView) details.findViewById(R.id.header_investment_details_date)).getText().toString());
        }
        // The calendar still lists both exit payments after the quit is chosen for one of them.
        assertTrue(CashJobsTest.calendarDay(exitDay).containsAll(exitPayments));
        // bought 40 days ago, a holding is in period 2 (6.40%): it can be left 60 days after the buy, with two months' interest
        HoldingState.backdate(PHONE, 40);
        screen = maturityChoice(6000);
        assertEquals("6.40%", ((TextView) screen.findViewById(R.id.current_period_rate)).getText().toString());
        // Period 2 ends on day 60, now today + 20. 6,061.14 is 30 days at 6% cut to 29.58 plus 30
        // days at 6.40% (6000 × 6.4% × 30 / 365 = 31.561…) cut to 31.56.
        assertEquals(java.util.Arrays.asList("6,061.14元", today.plusDays(20).toString(), today.plusDays(20).toString()), quitShown(screen));
    }

    /**
     * For 优定存: 2,000 bought today is sent 起息日 tomorrow in its details (the keep details' row; no screen
     * shows its date), while its lock end (today + 90) and its exit (principal 2,000.00, expected 2000 × 7.2% × 90 / 365)
     * stay.
     */
    @Test
    public void aPlansInterestStartsTheDayAfterItsBuy() {
        // Bought straight from the balance without the app start; only the request responses are
        // checked here.
        request(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().getInvestParams(1002, "PLAN_REQUEST", "2000", "123456", ""));
        long id = request(InvestmentRecordJsonBody.class, ApiRequestBuilder.getInstance().getInvestmentRecordParams("HOLDING", 0, null))
                .body.recordResults.stream().filter(r -> r.amount == 2000).findFirst().get().id;
        InvestmentByPlanInvestmentResultsJsonModel details = request(InvestmentByPlanInvestmentResultsJsonBodyModel.class,
                ApiRequestBuilder.getInstance().planInvestmentDetail(0, id)).body;
        // Four fields are joined so one comparison shows them all on failure: lock end today + 90,
        // 90 days remaining, principal 2000.00, and 2000 × 7.2% × 90 / 365 = 35.506…, shown 35.51.
        assertEquals(java.time.LocalDate.now().plusDays(90) + " 90 2000.00 35.51", details.planInvestmentShowResult.lockedEndAt + " "
                + details.planInvestmentShowResult.remainingDaysUntilLockedAt + " " + details.advanceQuitResult.principal + " "
                + details.planInvestmentShowResult.expectedBenefit);
        com.fennoria.p2p.tnp2p.model.KeepInvestmentModel start = request(com.fennoria.p2p.tnp2p.model.KeepInvestmentJsonBodyModel.class,
                ApiRequestBuilder.getInstance().investmentDetailParams(0, id)).body.bottoms.get(0);
        // The first bottoms row of the keep details holds 起息日 as its name and tomorrow's date as
        // its type.
        assertEquals("起息日 " + java.time.LocalDate.now().plusDays(1), start.name + " " + start.type);
    }

    /** An investment that has ended can't take a handling: the popup stays open and nothing is saved. */
    @Test
    public void anEndedInvestmentRefusesTheChoice() {
        long id = invest();
        Activity screen = open(id);
        // The advance quit is sent after the screen has loaded, so the screen still offers the
        // choice that the backend now refuses.
        request(PlanDoneWayJsonBodyModel.class, ApiRequestBuilder.getInstance().buildAdvanceQuitBody("123456", id));
        PopupWindow popup = choose(screen, "到期退出");
        assertTrue(popup.isShowing());
        // No due manage type is stored, so the refusal leaves the investment unchanged.
        assertNull(HoldingState.dueManageType(PHONE, id));
    }
}
