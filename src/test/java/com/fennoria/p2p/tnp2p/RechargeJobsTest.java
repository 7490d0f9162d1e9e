package com.fennoria.p2p.tnp2p;

import static com.fennoria.p2p.tnp2p.AppDriver.balance;
import static com.fennoria.p2p.tnp2p.AppDriver.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.fennoria.backend.AccountState;
import com.fennoria.p2p.tnp2p.activity.RechargeActivity;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.ConfigJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.zenbevio.backend.StandInPayServer;
import com.zenbevio.secure.d.ViewIds;
import com.zenbevio.secure.g.UrlConfig;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The old recharge screen against the stand-in backend, behind the demo user's login and the config the splash loads:
 * a card on the API channel (the bank's SMS code) and one on the quick-pay SDK's channel (the SDK's pages against the
 * pay server stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest {

    private UserModel demo;

    @Before
    public void loggedInWithConfig() {
        // Logs in before the config is fetched, so the config request goes out with the session.
        demo = AppDriver.login();
        // The config is saved before any screen starts, as the recharge screen reads it to choose
        // the card's channel.
        ConfigModelManager.getInstance().saveConfig(request(ConfigJsonBodyModel.class,
                ApiRequestBuilder.getInstance().buildConfigParams()).body.config);
    }

    /** The screen as the transfer-in and pay screens opened it (the shortfall preset), its card loaded, 充值 pressed. */
    private static Activity rechargeUntilTheCodeDialog(double amount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class);
        // Presets the amount the way the transfer-in and pay screens do, so no amount has to be
        // typed before 充值.
        intent.putExtra(RechargeActivity.EXTRA_RECHARGE_MONEY, amount);
        Activity recharge = AppDriver.launch(intent);
        // Lets the screen's card request return before the button is pressed.
        AppDriver.idle(1500);
        recharge.findViewById(R.id.bt_recharge).performClick();
        AppDriver.idle(1500);
        return recharge;
    }

    /** Types the code into the SMS code dialog shown last and presses 确定. */
    private static void enterCode(String code) {
        // Takes the newest dialog, so a second call after a refused code finds the same dialog or
        // the one shown since.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        ((EditText) AppDriver.find(root, v -> v instanceof EditText)).setText(code);
        // The button is found by its text 确定 because the dialog's views have no ids to look up.
        AppDriver.find(root, v -> v instanceof TextView && "确定".contentEquals(((TextView) v).getText())).performClick();
        AppDriver.idle(1500);
    }

    @Test
    public void theBankSmsCodePaysTheRechargeFromTheBoundCard() {
        // The balance is read through the backend first, so the check after payment compares
        // against this number: for example 1000 before must give 1500.
        double before = balance();
        Activity recharge = rechargeUntilTheCodeDialog(500.0);
        enterCode(AccountState.smsCode(demo.phone));
        assertEquals(before + 500, balance(), 0.001);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // A successful recharge closes the screen.
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndAskedForAgain() {
        double before = balance();
        Activity recharge = rechargeUntilTheCodeDialog(500.0);
        String code = AccountState.smsCode(demo.phone);
        // Picks a code that is certainly wrong: 000000, unless that happens to be the issued code,
        // in which case 111111.
        enterCode("000000".equals(code) ? "111111" : "000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(before, balance(), 0.001);
        // The screen stays open after the refusal, so the same dialog can take the right code
        // next.
        assertFalse(recharge.isFinishing());
        enterCode(code);
        // Only the second, correct code moves money, so the total rises by 500 once and not twice.
        assertEquals(before + 500, balance(), 0.001);
    }

    /** The quick-pay SDK's next page, started by the one before, with its request let run. */
    private static Activity nextSdkPage() {
        // Launches the intent the previous page started and lets its request finish before the
        // caller types into it.
        Activity page = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(1500);
        return page;
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Binds a card on the card screen, which makes it the account's card. */
    private void bindOnTheCardScreen(String cardNo) throws Exception {
        // Opens the card screen from the money tests and presses its bind button; the bind form it
        // starts is filled in by the shared helper.
        MoneyJobsTest.openCards().findViewById(R.id.bt_bind).performClick();
        AppDriver.idle(1500);
        MoneyJobsTest.bindCard(AppDriver.launch(AppDriver.nextStarted()), cardNo, demo.phone);
    }

    /** The recharge screen with the bound card (its last four digits shown), 充值 pressed; the SDK's first page run. */
    private static Activity rechargeOnTheSdk(double amount, String tail) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class);
        Activity recharge = AppDriver.launch(intent.putExtra(RechargeActivity.EXTRA_RECHARGE_MONEY, amount));
        AppDriver.idle(1500);
        // Checks that the card just bound became the recharge card, shown as 招商银行 plus its last
        // four digits.
        assertEquals("招商银行（尾号" + tail + "）", ((TextView) recharge.findViewById(R.id.tv_recharge_bankname)).getText().toString());
        recharge.findViewById(R.id.bt_recharge).performClick();
        AppDriver.idle(1500);
        // Runs the SDK's first page only so that it starts the add-card page; the page itself is
        // not used.
        nextSdkPage();
        return recharge;
    }

    /** Pays on the SDK's add-card page: the card, holder and phone, a wrong SMS code (refused), then the right one. */
    private void payOnTheAddCardPage(String cardNo) {
        // Read before any code is sent, so the refused attempt can be shown to leave the balance
        // as it was.
        double before = balance();
        Activity addCard = nextSdkPage();
        type(addCard, ViewIds.cardNumberEdit, cardNo);
        // Waits after the card number, which the page acts on, before the other fields are filled.
        AppDriver.idle(1500);
        type(addCard, ViewIds.nameEdit, "张三");
        type(addCard, ViewIds.idNumberEdit, "110101199003072359");
        type(addCard, ViewIds.phoneEdit, demo.phone);
        addCard.findViewById(ViewIds.submitButton).performClick();
        AppDriver.idle(1500);
        String code = StandInPayServer.smsCode(demo.phone);
        type(addCard, ViewIds.smsEdit, "000000".equals(code) ? "111111" : "000000");
        addCard.findViewById(ViewIds.sendSmsButton).performClick();
        AppDriver.idle(1500);
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(before, balance(), 0.001);
        type(addCard, ViewIds.smsEdit, code);
        addCard.findViewById(ViewIds.sendSmsButton).performClick();
        // The longest wait in the file, so that the payment has settled when the caller checks the
        // balance right after.
        AppDriver.idle(2500);
    }

    @Test
    public void aCmbCardBoundOnTheCardScreenIsPaidOnTheSdkPagesWithTheSmsCode() throws Exception {
        UrlConfig.baseUrl = StandInPayServer.start();
        ApiRequestBuilder api = ApiRequestBuilder.getInstance();
        bindOnTheCardScreen("6225880000005678");
        try {
            double before = balance();
            Activity recharge = rechargeOnTheSdk(300.0, "5678");
            payOnTheAddCardPage("6225880000005678");
            assertEquals(before + 300, balance(), 0.001);
            // Paying on the SDK's pages also closes the recharge screen.
            assertTrue(recharge.isFinishing());
        } finally {
            // Runs even when an assertion fails, so the account ends with the ICBC card bound
            // instead of the CMB card this test bound.
            request(BaseJsonModel.class, api.buildBindParams("ICBC", "6222020200001234", demo.phone, "1"));
        }
    }

    /**
     * A second CMB card, bound after the first was paid with on the SDK's pages, pays with itself: first on the
     * add-card page, then by its own agreement through the SMS dialog, which names it.
     */
    @Test
    public void aSecondCmbCardPaysWithItselfNotTheFirstCardsAgreement() throws Exception {
        UrlConfig.baseUrl = StandInPayServer.start();
        bindOnTheCardScreen("6225880000004321");
        try {
            // The first card's payment only sets up the case; its balance change is not checked.
            rechargeOnTheSdk(300.0, "4321");
            payOnTheAddCardPage("6225880000004321");
            bindOnTheCardScreen("6225880000008765");
            // Read after the first card's payment, so only the second card's two payments count:
            // 200 now and 100 later, 300 in all.
            double before = balance();
            rechargeOnTheSdk(200.0, "8765");
            payOnTheAddCardPage("6225880000008765");
            assertEquals(before + 200, balance(), 0.001);
            // The second card has now paid once on the add-card page, so this recharge goes to the
            // SMS dialog instead of the SDK's pages.
            rechargeOnTheSdk(100.0, "8765");
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // The dialog's hint has to name the second card's tail, 8765, and not the first
            // card's, 4321.
            assertTrue(((EditText) AppDriver.find(dialog, v -> v instanceof EditText)).getHint().toString().contains("尾号8765"));
            enterCode(StandInPayServer.smsCode(demo.phone));
            assertEquals(before + 300, balance(), 0.001);
        } finally {
            request(BaseJsonModel.class, ApiRequestBuilder.getInstance().buildBindParams("ICBC", "6222020200001234", demo.phone, "1"));
        }
    }
}
