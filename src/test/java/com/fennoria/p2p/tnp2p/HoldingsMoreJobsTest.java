package com.fennoria.p2p.tnp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import com.fennoria.backend.HoldingState;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoria.p2p.tnp2p.activity.myInvestment.InvestmentDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.transaction.UserTransactionHistoryActivity;
import com.fennoria.p2p.tnp2p.activity.transaction.UserTransactionHistoryDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.zhidongtou.QuitRequestSuccessActivity;
import com.fennoria.p2p.tnp2p.activity.zhidongtou.ZhiDongTouQuitRequestActivity;
import com.fennoria.p2p.tnp2p.model.InvestRecordForRongCheBaoJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.InvestRecordModel;
import com.fennoria.p2p.tnp2p.model.InvestmentRecordResult;
import com.fennoria.p2p.tnp2p.model.TransactionHistoryModel;
import com.fennoria.p2p.tnp2p.model.UserJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 22, 23 and 26, second round: fund-flow history, auto-invest exit, car-loan holding details. */
@RunWith(RobolectricTestRunner.class)
public class HoldingsMoreJobsTest {

    @Before
    public void logIn() {
        AppDriver.login();
    }

    private static <T> T request(Class<T> type, Map<String, String> params) {
        final Object[] answer = new Object[1];
        VolleyUtils.postObservable("test", type, ApiRequestBuilder.getP2pRouterUrl(""), params).subscribe(a -> answer[0] = a);
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            AppDriver.idle(50);
        }
        return type.cast(answer[0]);
    }

    private static double balance() {
        return request(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().buildUserInfoParams()).body.user.accountVO.availableFund;
    }

    private static List<String> texts(Activity screen) {
        return AppDriver.visibleTexts(screen.getWindow().getDecorView());
    }

    @Test
    public void theFundFlowsListTheInvestmentAndOpenItsDetails() {
        request(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().getInvestParams(1002, "PLAN_REQUEST", "1234", "123456", ""));
        Activity history = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), UserTransactionHistoryActivity.class));
        AppDriver.idle(2000);
        // the "all" tab's rows: the newest flow first
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.act_user_transaction_history_listview)).getRefreshableView();
        TransactionHistoryModel first = (TransactionHistoryModel) list.getAdapter().getItem(0);
        assertEquals("1234.00", first.transactionAmount);
        assertEquals("投资", first.fundTypeDesc);
        list.performItemClick(null, 0, 0);
        Intent details = AppDriver.nextStarted();
        assertEquals(UserTransactionHistoryDetailsActivity.class.getName(), details.getComponent().getClassName());
        Activity screen = AppDriver.launch(details);
        AppDriver.idle(300);
        assertTrue(texts(screen).toString(), texts(screen).contains("优定存 90天"));
    }

    /** In the bank-deposit mode the bank confirms, so the exit asks for no password. */
    @Test
    public void quittingAutoInvestPaysOutOnce() {
        AppDriver.start(); // the app's start loads the config (bank-deposit mode)
        long id = HoldingState.earlierHoldingId("13800000000", "AUTO_TOOLS_REQUEST");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhiDongTouQuitRequestActivity.class);
        intent.putExtra(ZhiDongTouQuitRequestActivity.INVESTMENT_ID_EXTRA, id);
        double before = balance();
        Activity quit = AppDriver.launch(intent);
        AppDriver.idle(1500);
        assertTrue(texts(quit).toString(), texts(quit).contains("智投宝 12个月"));
        quit.findViewById(R.id.act_zhidongtou_quit_request_confirm).performClick();
        AppDriver.idle(1500);
        assertTrue(quit.isFinishing());
        assertEquals(QuitRequestSuccessActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        // 20000 principal + 1560 benefit, less the 0.5% service fee
        assertEquals(before + 21452.2, balance(), 0.001);
        // an ended holding shows no exit details, and its confirm does nothing
        Activity again = AppDriver.launch(intent);
        AppDriver.idle(1500);
        assertFalse(texts(again).contains("智投宝 12个月"));
        again.findViewById(R.id.act_zhidongtou_quit_request_confirm).performClick();
        AppDriver.idle(1000);
        assertFalse(again.isFinishing());
        assertEquals(before + 21452.2, balance(), 0.001);
    }

    @Test
    public void theDetailsOfACarLoanHoldingShowIt() {
        List<InvestRecordModel> loans = request(InvestRecordForRongCheBaoJsonBodyModel.class,
                ApiRequestBuilder.getInstance().getCarLoanInvestmentParams(0)).body.carLoanInvestments;
        InvestmentRecordResult record = new InvestmentRecordResult();
        record.id = loans.get(0).id;
        record.productName = loans.get(0).title;
        record.productType = "CAR_LOAN_REQUEST";
        record.status = "HOLDING";
        ArrayList<InvestmentRecordResult> records = new ArrayList<>();
        records.add(record);
        InvestmentDetailsActivity.Companion.start(RuntimeEnvironment.getApplication(), 0, records);
        Activity screen = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(2000);
        List<String> texts = texts(screen);
        assertTrue(texts.toString(), texts.contains("融车宝 第2002期") && texts.contains("5,000.00"));
    }

    @Test
    public void theAutoInvestHoldingOpensItsDetailsPage() {
        InvestmentRecordResult record = new InvestmentRecordResult();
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
        record.id = 999999;
        record.productType = "CAR_LOAN_REQUEST";
        ArrayList<InvestmentRecordResult> records = new ArrayList<>();
        records.add(record);
        InvestmentDetailsActivity.Companion.start(RuntimeEnvironment.getApplication(), 0, records);
        Activity screen = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(2000);
        assertTrue(texts(screen).toString(), texts(screen).contains("投资记录不存在"));
    }
}
