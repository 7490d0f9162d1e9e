/*
 * Robolectric tests that drive the holdings screens through AppDriver and then check what the
 * backend and the screens show. Each test starts logged in. It places buys or builds an
 * InvestmentRecordResult list, launches each screen from the intent the previous screen started
 * (read with AppDriver.nextStarted), waits with AppDriver.idle, and asserts on visible texts,
 * balances or the backend's lists. holdingRowView and rowView find a button inside one row of a
 * holdings list. loginNewAccountWithBankAccount and recharge chain the account-opening,
 * card-binding and bank-page steps that a new funded account needs, and are package-visible.
 */
package com.fennoria.p2p.tnp2p;

import static com.fennoria.p2p.tnp2p.AppDriver.balance;
import static com.fennoria.p2p.tnp2p.AppDriver.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.rey.material.widget.CheckBox;
import com.fennoria.backend.HoldingState;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoria.p2p.tnp2p.activity.MyTransferRecordListActivity;
import com.fennoria.p2p.tnp2p.activity.TransferApplyActivity;
import com.fennoria.p2p.tnp2p.activity.TransferApplySuccessActivity;
import com.fennoria.p2p.tnp2p.activity.deposit.accountopen.DepositAccountOpenActivity;
import com.fennoria.p2p.tnp2p.activity.deposit.recharge.DepositRechargeActivity;
import com.fennoria.p2p.tnp2p.activity.more.usercenter.UserCenterActivity;
import com.fennoria.p2p.tnp2p.activity.myInvestment.InvestmentDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.myInvestment.MyInvestmentNewActivity;
import com.fennoria.p2p.tnp2p.activity.transaction.UserTransactionHistoryActivity;
import com.fennoria.p2p.tnp2p.activity.transaction.UserTransactionHistoryDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.zhidongtou.QuitRequestSuccessActivity;
import com.fennoria.p2p.tnp2p.activity.zhidongtou.ZhiDongTouQuitRequestActivity;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.InvestRecordForRongCheBaoJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.InvestRecordModel;
import com.fennoria.p2p.tnp2p.model.InvestmentRecordResult;
import com.fennoria.p2p.tnp2p.model.MyTransferRequestJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.MyTransferRequestModel;
import com.fennoria.p2p.tnp2p.model.TransactionHistoryModel;
import com.fennoria.p2p.tnp2p.model.UserJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.deposit.recharge.RechargeCallbackPageTypesKt;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** More holdings: fund-flow history, auto-invest exit, car-loan holding details, loan transfer. */
@RunWith(RobolectricTestRunner.class)
public class HoldingsMoreJobsTest {

    /**
     * Runs before every test, so each one begins as the default logged-in account; the transfer
     * test then logs in a different account on top of this.
     */
    @Before
    public void logIn() {
        AppDriver.login();
    }

    /**
     * Collects every visible text under the window's decor view, so assertions check what is
     * actually drawn rather than model fields; the list's toString also serves as the failure
     * message.
     */
    private static List<String> texts(Activity screen) {
        return AppDriver.visibleTexts(screen.getWindow().getDecorView());
    }

    @Test
    public void theFundFlowsListTheInvestmentAndOpenItsDetails() {
        // A buy of 1234 of product 1002 with the pay password, so that the newest fund flow is
        // this investment and its amount can be matched exactly as 1234.00.
        request(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().getInvestParams(1002, "PLAN_REQUEST", "1234", "123456", ""));
        Activity history = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), UserTransactionHistoryActivity.class));
        AppDriver.idle(2000);
        // the "all" tab's rows (after the list's header row): the newest flow first
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.act_user_transaction_history_listview)).getRefreshableView();
        // Position 0 is the pull-to-refresh list's header row, so the first flow sits at position
        // 1; getItemAtPosition returns the adapter's model object, not a view.
        TransactionHistoryModel first = (TransactionHistoryModel) list.getItemAtPosition(1);
        assertEquals("1234.00", first.transactionAmount);
        assertEquals("投资", first.fundTypeDesc);
        // The click passes no view and only the position; the list's item listener starts the
        // details screen, whose intent is then taken from nextStarted.
        list.performItemClick(null, 1, 0);
        Intent details = AppDriver.nextStarted();
        assertEquals(UserTransactionHistoryDetailsActivity.class.getName(), details.getComponent().getClassName());
        Activity screen = AppDriver.launch(details);
        AppDriver.idle(300);
        assertTrue(texts(screen).toString(), texts(screen).contains("优定存 90天"));
        // the newest flow's balance after it is today's balance
        assertTrue(texts(screen).toString(), texts(screen).toString().contains(com.fennoria.p2p.tnp2p.util.AppFormatUtils.formatNumber(balance())));
    }

    /** In the bank-deposit mode the bank confirms, so the exit asks for no password. */
    @Test
    public void quittingAutoInvestPaysOutOnce() {
        // Called before earlierHoldingId, so the exit screen sees the mode this test depends on.
        AppDriver.start(); // the app's start loads the config (bank-deposit mode)
        // Id of an auto-invest holding the default account already owns, looked up by phone and
        // product type; the intent carries it as the screen's only input.
        long id = HoldingState.earlierHoldingId("13800000000", "AUTO_TOOLS_REQUEST");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhiDongTouQuitRequestActivity.class);
        intent.putExtra(ZhiDongTouQuitRequestActivity.INVESTMENT_ID_EXTRA, id);
        // Read before the screen opens, so the check after the exit measures only the payout of
        // this one exit.
        double before = balance();
        Activity quit = AppDriver.launch(intent);
        AppDriver.idle(1500);
        assertTrue(texts(quit).toString(), texts(quit).contains("智投宝 12个月"));
        // Confirmed without typing any password, which only succeeds in the bank-deposit mode
        // described above.
        quit.findViewById(R.id.act_zhidongtou_quit_request_confirm).performClick();
        AppDriver.idle(1500);
        // isFinishing shows the screen closed itself on success, and the success screen is the
        // next one started.
        assertTrue(quit.isFinishing());
        assertEquals(QuitRequestSuccessActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        // 20000 principal (bought today: nothing earned before 开始计息), less the 0.5% service fee
        assertEquals(before + 19900, balance(), 0.001);
        // an ended holding shows no exit details, and its confirm does nothing
        Activity again = AppDriver.launch(intent);
        AppDriver.idle(1500);
        assertFalse(texts(again).contains("智投宝 12个月"));
        // The same intent and id again: the holding has ended, so the confirm must neither close
        // the screen nor pay out a second time (the balance stays at before + 19900).
        again.findViewById(R.id.act_zhidongtou_quit_request_confirm).performClick();
        AppDriver.idle(1000);
        assertFalse(again.isFinishing());
        assertEquals(before + 19900, balance(), 0.001);
    }

    @Test
    public void theDetailsOfACarLoanHoldingShowIt() {
        // Page 0 of the car-loan holdings; the first entry supplies the id and title put into the
        // record below.
        List<InvestRecordModel> loans = request(InvestRecordForRongCheBaoJsonBodyModel.class,
                ApiRequestBuilder.getInstance().getCarLoanInvestmentParams(0)).body.carLoanInvestments;
        InvestmentRecordResult record = new InvestmentRecordResult();
        record.id = loans.get(0).id;
        record.productName = loans.get(0).title;
        // The details screen is given only this record; its type and status decide which details
        // page it shows, and the id is what it looks up.
        record.productType = "CAR_LOAN_REQUEST";
        record.status = "HOLDING";
        ArrayList<InvestmentRecordResult> records = new ArrayList<>();
        records.add(record);
        // Index 0 picks the first record of the list; start only starts an intent, which the next
        // line takes and launches.
        InvestmentDetailsActivity.Companion.start(RuntimeEnvironment.getApplication(), 0, records);
        Activity screen = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(2000);
        List<String> texts = texts(screen);
        // Both the loan's title and its 5,000.00 amount must be on screen, so a page that shows
        // only the title does not pass.
        assertTrue(texts.toString(), texts.contains("融车宝 第2002期") && texts.contains("5,000.00"));
    }

    @Test
    public void theAutoInvestHoldingOpensItsDetailsPage() {
        InvestmentRecordResult record = new InvestmentRecordResult();
        // Only id and type are set, so the product name asserted below can only come from the
        // details screen's own request.
        record.id = HoldingState.earlierHoldingId("13800000000", "AUTO_TOOLS_REQUEST");
        record.productType = "AUTO_TOOLS_REQUEST";
        ArrayList<InvestmentRecordResult> records = new ArrayList<>();
        records.add(record);
        InvestmentDetailsActivity.Companion.start(RuntimeEnvironment.getApplication(), 0, records);
        Activity screen = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(2000);
        assertTrue(texts(screen).toString(), texts(screen).contains("智投宝 12个月"));
    }

    @Test
    public void anUnknownHoldingShowsTheRefusal() {
        InvestmentRecordResult record = new InvestmentRecordResult();
        // An id with no holding behind it: the screen must show the backend's refusal text instead
        // of details.
        record.id = 999999;
        record.productType = "CAR_LOAN_REQUEST";
        ArrayList<InvestmentRecordResult> records = new ArrayList<>();
        records.add(record);
        InvestmentDetailsActivity.Companion.start(RuntimeEnvironment.getApplication(), 0, records);
        Activity screen = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(2000);
        assertTrue(texts(screen).toString(), texts(screen).contains("投资记录不存在"));
    }

    /** From my investments, a plan holding's row opens its details with its figures and state. */
    @Test
    public void thePlanHoldingsDetailsShowTheirFigures() {
        // Two plan buys of different amounts (1500 and 2000) on products 1002 and 1003, so
        // holdingRowView can tell their rows apart by amount alone.
        request(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().getInvestParams(1002, "PLAN_REQUEST", "1500", "", ""));
        request(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().getInvestParams(1003, "PLAN_REQUEST", "2000", "", ""));
        Activity mine = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MyInvestmentNewActivity.class));
        AppDriver.idle(2000);
        // The expected interest is 1500 × 0.072 × 90 / 365 = 26.63 (to the cent), shown beside the
        // principal and the locked state.
        holdingRowView(mine, 1500, R.id.item_my_investment_details).performClick();
        Activity details = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(2000);
        // 1500 at 7.2% for 90 days; the lock runs to the end of the term
        assertTrue(texts(details).toString(), texts(details).containsAll(java.util.Arrays.asList("1,500.00", "26.63", "锁定中")));
        // The same list screen is used again after the first details screen; holdingRowView
        // scrolls it to the 2000 row before clicking.
        holdingRowView(mine, 2000, R.id.item_my_investment_details).performClick();
        details = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(2000);
        // the tiered plan: 2000 at each month's rate of its tier chart (6% rising to 8%, 30 of 365 days a month, each month
        // cut to the cent), with principal and interest expected
        assertTrue(texts(details).toString(), texts(details).containsAll(java.util.Arrays.asList("2,000.00", "69.02", "2,069.02")));
    }

    /** In my investments' holding list, the view of that id in the row of the holding of that amount, scrolled to. */
    static View holdingRowView(Activity mine, double amount, int id) {
        // The holdings screen reuses the list id of the transaction-history screen, so the same
        // lookup serves both.
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.act_user_transaction_history_listview)).getRefreshableView();
        // getCount includes the header row, which the instanceof check below skips.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Amounts are compared exactly as doubles, so the amount passed must equal the listed
            // value exactly, as whole numbers such as 1500 do.
            if (item instanceof InvestmentRecordResult && ((InvestmentRecordResult) item).amount == amount) {
                // Scrolling to row i first makes the list lay that row out, since only laid-out
                // rows exist as child views.
                list.setSelection(i);
                AppDriver.idle(300);
                // getChildAt counts only the laid-out children, so the index is i minus the first
                // visible position: row 5 with row 3 the first visible is child 2.
                return list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(id);
            }
        }
        // Fails the test when no holding row has that amount.
        throw new AssertionError(amount + " not listed");
    }

    /** The view (with its text under root) whose row holds the view of that id. */
    private static View rowView(View root, String text, int id) {
        // getTouchables yields only views that can be touched; the match is the one with the id
        // whose direct parent also shows the text, so text and button must share that parent.
        for (View v : root.getTouchables()) {
            if (v.getId() == id && AppDriver.visibleTexts((View) v.getParent()).contains(text)) {
                return v;
            }
        }
        throw new AssertionError(text + " not shown");
    }

    /**
     * A new account logged in, its custodial account opened on the bank's page (name and ID number typed there) and a
     * card bound.
     */
    static void loginNewAccountWithBankAccount(String phone, String cardNo) throws Exception {
        // A new account with that phone logged in, which replaces the default account set up
        // before each test.
        BankJobsTest.loginNewAccount(phone);
        AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), DepositAccountOpenActivity.class));
        AppDriver.idle(2000);
        // The account-open screen starts the bank's page; it is filled in with the opening form
        // (name and ID number) and confirmed there.
        MoneyJobsTest.confirmOnBankPage(AppDriver.nextStarted(), MoneyJobsTest.OPENING_FORM);
        // Binds the card number to the new account with the ICBC bank code and the same phone.
        request(BaseJsonModel.class, ApiRequestBuilder.getInstance().buildBindParams("ICBC", cardNo, phone, "1"));
        UserModelManager.getInstance().getUserInfoAsync(); // as the account tab does on coming back
        AppDriver.idle(1000);
    }

    /** The logged-in account recharges that much on the recharge screen, confirmed on the bank's page. */
    static void recharge(String amount) throws Exception {
        // The recharge screen set up with the direct-recharge callback type and no extra argument.
        Activity recharge = AppDriver.launch(DepositRechargeActivity.Companion.setUpIntent(
                RuntimeEnvironment.getApplication(), RechargeCallbackPageTypesKt.QUATABEX_APP_DIRECT_RECHARGE, null));
        AppDriver.idle(1500);
        ((EditText) recharge.findViewById(R.id.et_recharge)).setText(amount);
        // Clicking recharge starts the bank's page, which is confirmed with an empty form because
        // a recharge needs nothing typed there.
        recharge.findViewById(R.id.bt_recharge).performClick();
        AppDriver.idle(1500);
        MoneyJobsTest.confirmOnBankPage(AppDriver.nextStarted(), "");
    }

    /**
     * For a new account: the custodial account opened on the bank's page (name and ID number typed there) and a
     * recharge; a repaying loan holding, its next payout day shown, put up for transfer from its details (not before the
     * agreement is ticked); its transfer records show it; the user centre shows the name.
     */
    @Test
    public void aLoanPutUpForTransferShowsInItsTransferRecords() throws Exception {
        AppDriver.start(); // the app's start loads the config
        // The new account, its custodial account and its card come first, because the buy below
        // needs a funded account.
        loginNewAccountWithBankAccount("13900000313", "6222020200003131");
        // 1000 recharged is exactly the amount bought on the next line, so the buy spends the
        // whole balance.
        recharge("1000");
        // A loan buy of product 2001; the holding shows as 腾信宝 第2001期, which is how rowView finds
        // its row.
        request(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().getInvestParams(2001, "LOAN_REQUEST", "1000", "123456", ""));
        Activity mine = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MyInvestmentNewActivity.class));
        AppDriver.idle(2000);
        rowView(mine.getWindow().getDecorView(), "腾信宝 第2001期", R.id.item_my_investment_details).performClick();
        // Kept so the same details screen can be launched again after the transfer.
        Intent detailsIntent = AppDriver.nextStarted();
        Activity details = AppDriver.launch(detailsIntent);
        AppDriver.idle(2000);
        // it repays monthly: the first payout is 30 days after today's buy
        assertEquals(java.time.LocalDate.now().plusDays(30).toString(),
                ((TextView) details.findViewById(R.id.header_investment_details_date)).getText().toString());
        // The transfer button of this holding's details starts the transfer-apply screen.
        details.findViewById(R.id.fra_investment_details_tengxinbao_transfer_btn).performClick();
        Intent applyIntent = AppDriver.nextStarted();
        assertEquals(TransferApplyActivity.class.getName(), applyIntent.getComponent().getClassName());
        Activity apply = AppDriver.launch(applyIntent);
        AppDriver.idle(1000);
        apply.findViewById(R.id.bt_transferapply).performClick(); // the agreement unticked: nothing is sent
        AppDriver.idle(1000);
        // nextStarted returns null when no screen was started, so nothing followed the unticked
        // click.
        assertEquals(null, AppDriver.nextStarted());
        ((CheckBox) apply.findViewById(R.id.cb_transferapply)).setChecked(true);
        apply.findViewById(R.id.bt_transferapply).performClick();
        AppDriver.idle(1500);
        assertEquals(TransferApplySuccessActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        // Page 0 of the account's transfer requests; the newest request is the first entry.
        MyTransferRequestModel transfer = request(MyTransferRequestJsonBodyModel.class,
                ApiRequestBuilder.getInstance().buildTransferRequestListParams(0)).body.transferRequests.get(0);
        assertEquals("腾信宝 第2001期", transfer.title);
        assertEquals("TRANSFERRING", transfer.status);
        // the details, opened again, lead to the transfer records
        details = AppDriver.launch(detailsIntent);
        AppDriver.idle(2000);
        details.findViewById(R.id.fra_investment_details_transfer_record).performClick();
        Intent recordsIntent = AppDriver.nextStarted();
        assertEquals(MyTransferRecordListActivity.class.getName(), recordsIntent.getComponent().getClassName());
        Activity records = AppDriver.launch(recordsIntent);
        AppDriver.idle(500);
        // The transfer price matches the 1000 principal of the holding.
        assertTrue(texts(records).toString(), texts(records).contains("转让价格:1,000.00元"));
        // under transfer, it can't be put up again
        apply = AppDriver.launch(applyIntent);
        AppDriver.idle(1000);
        ((CheckBox) apply.findViewById(R.id.cb_transferapply)).setChecked(true);
        apply.findViewById(R.id.bt_transferapply).performClick();
        AppDriver.idle(1500);
        assertEquals(1, request(MyTransferRequestJsonBodyModel.class,
                ApiRequestBuilder.getInstance().buildTransferRequestListParams(0)).body.transferRequests.size());
        // The user centre shows the name that was typed on the bank's page while opening the
        // account.
        Activity center = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class));
        assertTrue(texts(center).toString(), texts(center).contains("张三"));
    }
}
