package com.fennoria.p2p.tnp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.fennoria.backend.AccountState;
import com.fennoria.backend.BankState;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankDepositResultActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankPayActivity;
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
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), BankPayActivity.class);
        pay.putExtra("productId", 7001L);
        Activity screen = AppDriver.launch(pay);
        AppDriver.idle(2000);
        assertTrue(AppDriver.visibleTexts(screen.getWindow().getDecorView()).contains("众享存3年"));
        return screen;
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

    /** Job 33: the amount and the bank's SMS code buy the deposit from the e-bank account's balance. */
    @Test
    public void depositBoughtFromEBankAccount() {
        Activity pay = payScreen();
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
