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

/** Job 23: choosing the handling of a plan investment at maturity (DoneHandleWayActivity), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DoneHandleJobsTest {

    private static final String PHONE = "13800000000";

    @Before
    public void logIn() {
        AppDriver.login();
    }

    /** Buys 1000 of the 90-day plan with the balance and returns the new holding's id. */
    private static long invest() {
        request(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().getInvestParams(1002, "PLAN_REQUEST", "1000", "123456", ""));
        List<InvestmentRecordResult> holding = request(InvestmentRecordJsonBody.class,
                ApiRequestBuilder.getInstance().getInvestmentRecordParams("HOLDING", 0, null)).body.recordResults;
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
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.popup_ydc_done_handle_way_confirm).performClick();
        AppDriver.idle(1500);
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
        assertFalse(popup.isShowing());
        assertEquals("QUIT", HoldingState.dueManageType(PHONE, id));
        TextView quit = find(screen.getWindow().getDecorView(), "到期退出");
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
        Activity screen = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(1500);
        return screen;
    }

    /** Job 23: the maturity handling chosen from the holding's row in my investments is saved on the investment. */
    @Test
    public void theMaturityChoiceFromMyInvestmentsIsSaved() {
        Activity screen = openMaturityChoice(1002, 1700);
        ((android.widget.RadioButton) find(screen.getWindow().getDecorView(), "到期退出")).setChecked(true);
        screen.findViewById(R.id.act_reinvestment_details_confirm).performClick();
        TextView confirm = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        confirm.performClick();
        AppDriver.idle(1500);
        assertTrue(screen.isFinishing());
        long id = request(InvestmentRecordJsonBody.class, ApiRequestBuilder.getInstance().getInvestmentRecordParams("HOLDING", 0, null))
                .body.recordResults.stream().filter(r -> r.amount == 1700).findFirst().get().id;
        assertEquals("QUIT", HoldingState.dueManageType(PHONE, id));
    }

    /**
     * Job 23 for 月利升: the choice opens from the holding's row on the current way (到期持有, as its details show) with
     * the ways its screen handles, and the rates, amount and dates of the holding's own tier chart (6.00% … 8.00%, as
     * the product's chart); holding on, then quitting, is each confirmed and shown; the row shows the last.
     */
    @Test
    public void theTieredPlansChoiceIsSavedAndShownOnItsRow() {
        Activity screen = openMaturityChoice(1003, 3000);
        assertTrue(((android.widget.RadioButton) find(screen.getWindow().getDecorView(), "到期持有")).isChecked());
        assertFalse(AppDriver.visibleTexts(screen.getWindow().getDecorView()).contains("本金复投"));
        assertEquals("6.00%", ((TextView) screen.findViewById(R.id.current_period_rate)).getText().toString());
        assertEquals("6.40%", ((TextView) screen.findViewById(R.id.next_period_rate)).getText().toString());
        screen.findViewById(R.id.act_reinvestment_details_confirm).performClick();
        find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        AppDriver.idle(1500);
        assertTrue(screen.isFinishing());
        screen = maturityChoice(3000);
        assertEquals("已选择到期持有", ((TextView) screen.findViewById(R.id.act_reinvestment_details_confirm)).getText().toString());
        ((android.widget.RadioButton) find(screen.getWindow().getDecorView(), "到期退出")).setChecked(true);
        AppDriver.idle(500);
        assertEquals("3,014.79元", ((TextView) screen.findViewById(R.id.popup_quit_amount)).getText().toString());
        assertEquals(((TextView) screen.findViewById(R.id.popup_quit_date)).getText().toString(),
                ((TextView) screen.findViewById(R.id.popup_get_acount_date)).getText().toString());
        screen.findViewById(R.id.act_reinvestment_details_confirm).performClick();
        assertTrue(AppDriver.visibleTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("选择到期退出后，您将失去提升收益率到8.00%的机会"));
        for (int dialog = 0; dialog < 2; dialog++) { // quitting early is confirmed twice
            find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        }
        AppDriver.idle(1500);
        assertTrue(screen.isFinishing());
        Activity mine = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MyInvestmentNewActivity.class));
        AppDriver.idle(2000);
        assertEquals("到期退出", ((TextView) HoldingsMoreJobsTest.holdingRowView(mine, 3000,
                R.id.item_my_investment_due_manage_type)).getText().toString());
    }

    /** An investment that has ended can't take a handling: the popup stays open and nothing is saved. */
    @Test
    public void anEndedInvestmentRefusesTheChoice() {
        long id = invest();
        Activity screen = open(id);
        request(PlanDoneWayJsonBodyModel.class, ApiRequestBuilder.getInstance().buildAdvanceQuitBody("123456", id));
        PopupWindow popup = choose(screen, "到期退出");
        assertTrue(popup.isShowing());
        assertNull(HoldingState.dueManageType(PHONE, id));
    }
}
