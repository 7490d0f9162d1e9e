package com.fennoria.p2p.tnp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.fennoria.backend.AccountState;
import com.fennoria.backend.BankState;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankDepositResultActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankPayActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankProductDetailActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankProductsActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankTransactionHistoryActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankTransactionListActivity;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.fragment.jinfu.ProductPageFragment;
import com.fennoria.p2p.tnp2p.helper.DepositIntentFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 33: bank deposit products bought from the e-bank account, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BankJobsTest {

    private static final String PHONE = "13800000000";

    /** The buy screen as the product detail's invest button opens it (BankPayActivity.start's intent). */
    private static Activity payScreen() {
        AppDriver.login();
        BankPayActivity.Companion.start(RuntimeEnvironment.getApplication(), 7001L);
        Activity screen = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(2000);
        assertTrue(AppDriver.visibleTexts(screen.getWindow().getDecorView()).contains("众享存3年"));
        return screen;
    }

    /** A list's row, once the list has laid it out. */
    private static View row(RecyclerView list, int position) {
        for (int i = 0; i < 20; i++) {
            AppDriver.idle(200);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            if (list.findViewHolderForAdapterPosition(position) != null) {
                return list.findViewHolderForAdapterPosition(position).itemView;
            }
        }
        throw new AssertionError("no row " + position);
    }

    private static Activity next(Class<? extends Activity> expected) {
        Intent intent = AppDriver.nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity screen = AppDriver.launch(intent);
        AppDriver.idle(2000);
        return screen;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void enterAmount(Activity pay, String amount) {
        ((EditText) pay.findViewById(R.id.edit_pay_amount)).setText(amount);
        ((CheckBox) pay.findViewById(R.id.cb_xieyi)).setChecked(true);
    }

    private static void typePin(Activity pay, String code) {
        for (char digit : code.toCharArray()) {
            int id = pay.getResources().getIdentifier("keyboard_" + digit, "id", pay.getPackageName());
            pay.findViewById(R.id.piv_input).findViewById(id).performClick();
        }
        AppDriver.idle(2000);
    }

    /**
     * Job 33: the bank deposit list (the screen the marketplace's bank entry opens) lists the products; a row opens the
     * product, whose invest button goes through BankCardPicker (the demo account holds a card and a ZBANK e-account)
     * to the buy screen; the amount and the bank's SMS code buy the deposit from the e-bank account's balance.
     */
    @Test
    public void depositBoughtFromList() {
        AppDriver.login();
        Activity list = AppDriver.launch(DepositIntentFactory.bankProductsIntent(RuntimeEnvironment.getApplication()));
        AppDriver.idle(2000);
        View first = row(list.findViewById(R.id.rv_list), 0);
        assertTrue(AppDriver.visibleTexts(first).contains("众享存3年"));
        first.performClick();
        Activity detail = next(BankProductDetailActivity.class);
        assertTrue(AppDriver.visibleTexts(detail.getWindow().getDecorView()).contains("众享存3年"));
        detail.findViewById(R.id.tv_invest).performClick();
        AppDriver.idle(2000);
        Activity pay = next(BankPayActivity.class);

        double before = BankState.eAccountAmount(PHONE, "ZBANK");
        int held = BankState.investmentCount(PHONE);
        enterAmount(pay, "2000");
        pay.findViewById(R.id.bt_buy).performClick();
        AppDriver.idle(1500);
        typePin(pay, AccountState.smsCode(PHONE));

        Intent result = AppDriver.nextStarted();
        assertEquals(BankDepositResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("SUCCESS", result.getStringExtra("status"));
        assertEquals(before - 2000, BankState.eAccountAmount(PHONE, "ZBANK"), 0.001);
        assertEquals(held + 1, BankState.investmentCount(PHONE));
    }

    /** Job 33: the money flow screen lists the e-bank accounts; an account opens its history, one row a flow. */
    @Test
    public void accountHistoryShowsFlows() {
        AppDriver.login();
        BankTransactionListActivity.Companion.start(RuntimeEnvironment.getApplication());
        Activity accounts = next(BankTransactionListActivity.class);
        row(accounts.findViewById(R.id.rv_bank_transaction), 0).performClick();
        Activity history = next(BankTransactionHistoryActivity.class);
        View flow = row(history.findViewById(R.id.rv), 0);
        assertEquals("充值", text(flow, R.id.tv_bank_type));
        assertEquals("+10000.00元", text(flow, R.id.tv_bank_talk));
    }

    /**
     * The marketplace product tab (nothing in the app hosts it: added to MainActivity's fragment manager): its areas
     * and rows come from the stand-in; a ZBANK deposit row opens the product, the bank area's "more" the deposit list.
     */
    @Test
    public void productPageOpensProducts() {
        Activity main = AppDriver.start();
        ((MainActivity) main).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ProductPageFragment()).commitNow();
        AppDriver.idle(2000);
        RecyclerView rows = main.findViewById(R.id.rv_product);
        View header = row(rows, 0);
        assertEquals("银行存款", text(header, R.id.tv_item_product_title));
        assertEquals("众享存3年", text(row(rows, 1), R.id.tv_jinfu_name));
        row(rows, 1).performClick();
        Intent detail = AppDriver.nextStarted();
        assertEquals(BankProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7001L, detail.getLongExtra("productId", 0));
        header.findViewById(R.id.tv_item_product_tip).performClick();
        assertEquals(BankProductsActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    /** A wrong SMS code is refused by the bank: nothing is bought. */
    @Test
    public void wrongSmsCodeBuysNothing() {
        Activity pay = payScreen();
        double before = BankState.eAccountAmount(PHONE, "ZBANK");
        int held = BankState.investmentCount(PHONE);
        enterAmount(pay, "1000");
        pay.findViewById(R.id.bt_buy).performClick();
        AppDriver.idle(1500);
        typePin(pay, "000000".equals(AccountState.smsCode(PHONE)) ? "111111" : "000000");

        assertNull(AppDriver.nextStarted());
        assertEquals(before, BankState.eAccountAmount(PHONE, "ZBANK"), 0.001);
        assertEquals(held, BankState.investmentCount(PHONE));
    }

    /** An amount above the e-bank account's balance can't be bought. */
    @Test
    public void amountAboveBalanceRefused() {
        Activity pay = payScreen();
        enterAmount(pay, "20000");
        assertEquals("您输入的金额超过可用余额", ((TextView) pay.findViewById(R.id.tv_rate_desc)).getText().toString());
        assertTrue(!pay.findViewById(R.id.bt_buy).isEnabled());
    }
}
