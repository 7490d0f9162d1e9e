/*
 * Drives the cash-out and payment-calendar screens under Robolectric against the backend that
 * AppDriver talks to, with every test logged in first by the @Before hook. Holdings are set up by
 * sending the app's own investment requests through AppDriver.request. Screens are then opened by
 * launching the intents that earlier clicks queued, which AppDriver.nextStarted hands back one at
 * a time. After each click the test idles for a fixed time so the screen's requests can answer
 * before its views are read. Balances and cash-out records are fetched again with requests, so
 * each screen's effect is checked against the backend's state, and calendarDay lets other classes
 * read the holdings listed on a payment day.
 */
package com.fennoria.p2p.tnp2p;

import static com.fennoria.p2p.tnp2p.AppDriver.balance;
import static com.fennoria.p2p.tnp2p.AppDriver.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import com.fennoria.p2p.tnp2p.activity.accounts.PaymentCalendarIntradayActivity;
import com.fennoria.p2p.tnp2p.activity.accounts.RePaymentActivity;
import com.fennoria.p2p.tnp2p.activity.accounts.paymentcalendar.PaymentCalendarActivity;
import com.fennoria.p2p.tnp2p.activity.cash.CashApplyActivity;
import com.fennoria.p2p.tnp2p.activity.cash.CashApplyEnsureActivity;
import com.fennoria.p2p.tnp2p.activity.myInvestment.InvestmentDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.myInvestment.MyInvestmentNewActivity;
import com.fennoria.p2p.tnp2p.binding.ActivityPaymentcalendarBinding;
import com.fennoria.p2p.tnp2p.model.InvestmentRecordJsonBody;
import com.fennoria.p2p.tnp2p.model.InvestmentRecordResult;
import com.fennoria.p2p.tnp2p.model.UserJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.account.CashingProductJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.account.CashingProductModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.view.calendar.CalendarView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cash-out against a holding and its repayment; the payment calendar. */
@RunWith(RobolectricTestRunner.class)
public class CashJobsTest {

    /**
     * One builder serves every request in the class; it only builds the parameters that
     * AppDriver.request sends.
     */
    private static final ApiRequestBuilder API = ApiRequestBuilder.getInstance();

    @Before
    public void logIn() {
        AppDriver.login();
    }

    /** Buys 1000 of the 90-day plan with the balance; the id of the new holding. */
    private static long invest() {
        // The buy's response is not read; the holding list fetched next is what shows the buy took
        // place.
        request(UserJsonBodyModel.class, API.getInvestParams(1002, "PLAN_REQUEST", "1000", "123456", ""));
        List<InvestmentRecordResult> holding = request(InvestmentRecordJsonBody.class,
                API.getInvestmentRecordParams("HOLDING", 0, null)).body.recordResults;
        // Takes the last HOLDING record as the new one, so this relies on the list ending with the
        // latest buy; an empty list throws IndexOutOfBoundsException.
        return holding.get(holding.size() - 1).id;
    }

    private static List<CashingProductModel> cashOuts() {
        // Callers read element 0 as the cash-out that was just made.
        return request(CashingProductJsonBodyModel.class, API.buildCashingListParams("", 0)).body.cashingProducts;
    }

    /** The 月息通 holding's details offer 变现; the cash-out is repaid from my investments' 变现 tab. */
    @Test
    public void cashOutAgainstAHoldingAndRepayIt() {
        AppDriver.start(); // loads the config the cashing terms are computed with
        // Product 1004 is bought here instead of calling invest(), which buys 1002, because the
        // cash-out entry is expected on this product's details.
        request(UserJsonBodyModel.class, API.getInvestParams(1004, "PLAN_REQUEST", "1000", "123456", ""));
        List<InvestmentRecordResult> holding = request(InvestmentRecordJsonBody.class,
                API.getInvestmentRecordParams("HOLDING", 0, null)).body.recordResults;
        // Read after the buy and before the cash-out, so the balance checks below measure only the
        // cash-out and its repayment.
        double before = balance();
        // the holding's row in my investments opens its details
        InvestmentDetailsActivity.Companion.start(RuntimeEnvironment.getApplication(), holding.size() - 1, new ArrayList<>(holding));
        // The companion start call queues the details intent with the holding's position and the
        // whole list; launching it builds the screen.
        Activity details = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(2000);
        details.findViewById(R.id.fra_investment_details_cash_enter).performClick();
        Activity applyScreen = AppDriver.launch(AppDriver.nextStarted());
        assertEquals(CashApplyActivity.class, applyScreen.getClass());
        // the figures follow the amount typed: 30 days at 8%, a 0.1% fee
        EditText amountInput = (EditText) find(applyScreen.getWindow().getDecorView(), EditText.class);
        // For 1000: interest 1000 × 8% × 30 / 365 = 6.575…, shown 6.58; fee 1000 × 0.1% = 1.00;
        // total 1000 + 6.58 = 1,006.58, so the fee is not part of the total.
        amountInput.setText("1000");
        AppDriver.idle(100);
        assertTrue(AppDriver.visibleTexts(applyScreen.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "1,000.00元", "6.58元", "1.00元", "1,006.58元", "借款利息 = 借款金额1,000.00元 × 8.00% × 30天 / 365")));
        // At 500 each figure halves: 3.287…, shown 3.29; fee 0.50; total 503.29. This is the
        // amount that is submitted.
        amountInput.setText("500");
        AppDriver.idle(100);
        assertTrue(AppDriver.visibleTexts(applyScreen.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "500.00元", "3.29元", "0.50元", "503.29元")));
        // The first Button of that class in depth-first order is taken as the submit button.
        find(applyScreen.getWindow().getDecorView(), com.rey.material.widget.Button.class).performClick();
        Intent ensure = AppDriver.nextStarted();
        assertEquals(CashApplyEnsureActivity.class.getName(), ensure.getComponent().getClassName());

        Activity ensureScreen = AppDriver.launch(ensure);
        ((CheckBox) ensureScreen.findViewById(R.id.cb_cash_contract)).setChecked(true);
        find(ensureScreen.getWindow().getDecorView(), com.rey.material.widget.Button.class).performClick(); // confirm
        AppDriver.idle(1500);
        // The cash-out adds the 500 borrowed less the 0.50 fee, so the balance is before + 499.50,
        // compared within 0.001 because the amounts are doubles.
        assertEquals(before + 500 - 0.5, balance(), 0.001);
        CashingProductModel debt = cashOuts().get(0);
        assertEquals("COLLECTING", debt.status);
        assertEquals(500, debt.amount, 0.001);

        // my investments' 变现 tab lists the debt; its repay button opens RePaymentActivity
        Activity mine = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MyInvestmentNewActivity.class));
        ((ViewPager) mine.findViewById(R.id.act_myinvestmentnew_pager)).setCurrentItem(2);
        // Item 2 is the third page of the pager; the idle lets its list load before the repay
        // button is looked up.
        AppDriver.idle(2000);
        AppDriver.shown(mine.getWindow().getDecorView(), R.id.item_my_cashing_go_repayment).performClick();
        Activity repayScreen = AppDriver.launch(AppDriver.nextStarted());
        assertEquals(RePaymentActivity.class, repayScreen.getClass());
        find(repayScreen.getWindow().getDecorView(), com.rey.material.widget.Button.class).performClick(); // repay
        AppDriver.idle(1500);
        // debt was fetched before repaying, and its total is what repayment takes off the balance;
        // afterwards the record reads SETTED and the repay screen finishes itself.
        assertEquals(before + 500 - 0.5 - debt.getTotal(), balance(), 0.001);
        assertEquals("SETTED", cashOuts().get(0).status);
        assertTrue(repayScreen.isFinishing());
    }

    /** The first day cell with paybacks (on that day, yyyy-MM-dd, unless null) in the calendar's month of that index, or null. */
    private static View dayWithPaybacks(Activity calendar, CalendarView months, int month, String day) {
        // Switching pages leaves the calendar on this month, and callers rely on that when they
        // then check the screen's empty state.
        months.setCurrentItem(month);
        AppDriver.idle(500);
        // Finds the page by the tag that FragmentPagerAdapter gives its fragments,
        // android:switcher:<view id>:<position>. The switch and idle above must have created that
        // fragment, or findFragmentByTag returns null.
        RecyclerView grid = (RecyclerView) ((FragmentActivity) calendar).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + months.getId() + ":" + month).getView();
        RecyclerView.Adapter adapter = grid.getAdapter();
        // Every position is bound into a fresh holder instead of reading the grid's children, so
        // days that are not laid out are checked too; the cell returned is that fresh view.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Each bound cell carries its DayItem as its tag, and a non-null dayModel marks a day
            // with paybacks.
            CalendarView.DayItem item = (CalendarView.DayItem) holder.itemView.getTag();
            // A given day is compared as yyyy-MM-dd text, formatted in the JVM's default time
            // zone.
            if (item.dayModel != null && (day == null || day.equals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(item.dayModel.day)))) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** The plan pays back at its end; the loan repays monthly, so its first instalment is the first payback day. */
    @Test
    public void thePaymentCalendarListsTheHoldingsOfADay() {
        invest();
        request(UserJsonBodyModel.class, API.getInvestParams(2001, "LOAN_REQUEST", "1200", "123456", ""));
        Activity calendar = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), PaymentCalendarActivity.class));
        AppDriver.idle(1500);
        CalendarView months = calendar.findViewById(R.id.act_paymentcalendar_calendarview);
        View dayCell = null;
        // Months are tried in order until one has a payback day, which leaves the calendar on that
        // month for the empty-layout check.
        for (int month = 0; month < months.monthList.size() && dayCell == null; month++) {
            dayCell = dayWithPaybacks(calendar, months, month, null);
        }
        assertNotNull("a day with payments", dayCell);
        // a month with paybacks shows them, not the empty state
        assertEquals(View.GONE, ((ActivityPaymentcalendarBinding) DataBindingUtil.findBinding(months)).emptyLayout.getVisibility());
        // The first payback day holds the loan's first instalment, so the list it opens must name
        // the 2001 loan.
        dayCell.performClick();
        Intent day = AppDriver.nextStarted();
        assertEquals(PaymentCalendarIntradayActivity.class.getName(), day.getComponent().getClassName());
        Activity list = AppDriver.launch(day);
        AppDriver.idle(1500);
        assertTrue(AppDriver.visibleTexts(list.getWindow().getDecorView()).contains("腾信宝 第2001期"));
        // the 90-day plan pays back once, on the first payback day of some later month
        boolean planPaysBack = false;
        // Each month's first payback day is opened in turn and the result ORed, because the month
        // of the plan's single payback is not fixed by the test.
        for (int month = 0; month < months.monthList.size(); month++) {
            View cell = dayWithPaybacks(calendar, months, month, null);
            if (cell != null) {
                cell.performClick();
                list = AppDriver.launch(AppDriver.nextStarted());
                AppDriver.idle(1000);
                planPaysBack |= AppDriver.visibleTexts(list.getWindow().getDecorView()).contains("优定存 90天");
            }
        }
        assertTrue(planPaysBack);
    }

    /** The texts of the list of holdings that the payment calendar opens from its cell of that day (yyyy-MM-dd). */
    static List<String> calendarDay(String day) {
        // Opens a new calendar on every call, so it can be used from any test once holdings exist.
        Activity calendar = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), PaymentCalendarActivity.class));
        AppDriver.idle(1500);
        CalendarView months = calendar.findViewById(R.id.act_paymentcalendar_calendarview);
        // Months are scanned until one has a cell for exactly that day; only the first match is
        // opened.
        for (int month = 0; month < months.monthList.size(); month++) {
            View cell = dayWithPaybacks(calendar, months, month, day);
            if (cell != null) {
                cell.performClick();
                Activity list = AppDriver.launch(AppDriver.nextStarted());
                AppDriver.idle(1000);
                return AppDriver.visibleTexts(list.getWindow().getDecorView());
            }
        }
        // No month lists paybacks on that day, which fails the calling test.
        throw new AssertionError("no paybacks on " + day);
    }

    /** The first view of the type under root. */
    private static View find(View root, Class<?> type) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        collect(root, type, found);
        // Returns the first match in depth-first order, with the root checked before its children,
        // or null when nothing matches.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Adds a view before visiting its children, so ancestors come before descendants and earlier
     * siblings before later ones.
     */
    private static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }
}
