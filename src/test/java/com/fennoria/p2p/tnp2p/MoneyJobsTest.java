/*
 * Drives the app's money screens under Robolectric against StandInBackend. It covers recharge,
 * large recharge, withdraw, card binding and unbinding, and retrying after a failed load. Each
 * test starts logged in with the server's config saved. A flow fills in a screen and clicks, lets
 * the main looper run through AppDriver.idle, then takes AppDriver.nextStarted and launches it.
 * Where that intent is the bank's web page, confirmOnBankPage posts the page's form itself, and
 * only that post moves money. Balances are read before and after through balance(), screens are
 * read back through their visible texts, and several tests stop and restart the backend on the
 * same port to force load failures.
 */
package com.fennoria.p2p.tnp2p;

import static com.fennoria.p2p.tnp2p.AppDriver.balance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import com.fennoria.backend.AccountState;
import com.fennoria.backend.StandInBackend;
import com.fennoria.p2p.tnp2p.activity.BindNewCardActivity;
import com.fennoria.p2p.tnp2p.activity.RechargeRecordActivity;
import com.fennoria.p2p.tnp2p.activity.WebActivity;
import com.fennoria.p2p.tnp2p.activity.WithDrawRecordActivity;
import com.fennoria.p2p.tnp2p.activity.WithdrawActivity;
import com.fennoria.p2p.tnp2p.activity.accounts.bankcard.MyBankcardNewActivity;
import com.fennoria.p2p.tnp2p.activity.deposit.accountopen.DepositAccountOpenResultActivity;
import com.fennoria.p2p.tnp2p.activity.deposit.recharge.DepositLargeRechargeActivity;
import com.fennoria.p2p.tnp2p.activity.deposit.accountopen.DepositAccountOpenActivity;
import com.fennoria.p2p.tnp2p.activity.deposit.recharge.DepositRechargeActivity;
import com.fennoria.p2p.tnp2p.activity.more.MessageCenterActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.insurance.InsuranceActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.insurance.InsuranceInvestmentActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.insurance.InsuranceInvestmentDetailActivity;
import com.fennoria.p2p.tnp2p.model.InsuranceInvestmentItemJson;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.ConfigJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.TokenUserJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.deposit.recharge.AccountOpenPageTypesKt;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.fragment.WebFragment;
import com.fennoria.p2p.tnp2p.model.deposit.recharge.RechargeCallbackPageTypesKt;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import java.io.OutputStream;
import java.net.URI;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recharge, withdraw, bank cards, against the stand-in backend and its bank page. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    /**
     * Runs before every test, so each one begins with a logged-in user and the config from the
     * server already stored.
     */
    @Before
    public void loggedInWithConfig() {
        // Login comes first because the config request below is sent through the app's request
        // builder with the session it now holds.
        AppDriver.login();
        ConfigModelManager.getInstance().saveConfig(AppDriver.request(ConfigJsonBodyModel.class,
                ApiRequestBuilder.getInstance().buildConfigParams()).body.config);
    }

    /** The bank's H5 page that the app opened, confirmed: its form posted to the bank as the page would. */
    static void confirmOnBankPage(Intent web) throws Exception {
        // Confirms with nothing typed, for bank pages whose post data from the app already carries
        // every field.
        confirmOnBankPage(web, "");
    }

    /** What the bank's account-opening page takes: the holder's name and ID number. */
    static final String OPENING_FORM = "&realName=%E5%BC%A0%E4%B8%89&identityNumber=110101199202021234";

    /** Confirms on the bank page with what is typed there (form fields, each as "&name=value"). */
    static void confirmOnBankPage(Intent web, String typed) throws Exception {
        // A null intent means the click opened no screen at all, and the message names that case
        // instead of letting a NullPointerException surface on the next line.
        assertNotNull("no bank page opened", web);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The bank page is never rendered: the test takes the URL the WebActivity would load and
        // posts to it directly.
        HttpURLConnection c = (HttpURLConnection) new URL(web.getStringExtra(WebActivity.EXTRA_URL)).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // The body is the app's post data with the typed fields appended, so typed must begin
            // with "&" (as OPENING_FORM does) to join as further form fields.
            out.write((web.getStringExtra(WebFragment.KEY_POST_DATA) + typed).getBytes(StandardCharsets.UTF_8));
        }
        // Only status 200 counts as confirmed, so a refused post fails here rather than at a later
        // balance check.
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Opens the direct recharge screen with the same setUpIntent the app uses, then lets its first
     * loads finish before any field is touched.
     */
    private static Activity openRecharge() {
        Activity recharge = AppDriver.launch(DepositRechargeActivity.Companion.setUpIntent(
                RuntimeEnvironment.getApplication(), RechargeCallbackPageTypesKt.QUATABEX_APP_DIRECT_RECHARGE, null));
        AppDriver.idle(1500);
        return recharge;
    }

    @Test
    public void rechargeThroughTheBankPageGrowsTheBalance() throws Exception {
        // Read first, so the later check holds whatever balance earlier steps left in the account.
        double before = balance();
        Activity recharge = openRecharge();
        ((EditText) recharge.findViewById(R.id.et_recharge)).setText("1000");
        recharge.findViewById(R.id.bt_recharge).performClick();
        AppDriver.idle(1500);
        // The recharge click only opens the bank page, so the balance check must wait until that
        // page is confirmed.
        confirmOnBankPage(AppDriver.nextStarted());
        assertEquals(before + 1000, balance(), 0.001);
        // The records screen is asked to start and its captured intent is then launched by
        // AppDriver.
        RechargeRecordActivity.Companion.start(RuntimeEnvironment.getApplication());
        Activity records = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(1500);
        assertTrue(AppDriver.visibleTexts(records.getWindow().getDecorView()).contains("快捷充值"));
        // a pull to refresh reloads the row and ends its spinner; a refresh that fails leaves no old row shown
        ViewGroup refresh = records.findViewById(R.id.refreshLayout);
        // A first pull while the server is up must reload the same row and leave no spinner
        // running.
        pullDown(refresh);
        assertFalse(spinning(refresh));
        assertTrue(AppDriver.visibleTexts(records.getWindow().getDecorView()).contains("快捷充值"));
        // The port is kept so the backend can come back at the same address the app already uses.
        int port = URI.create(AppDriver.backend()).getPort();
        StandInBackend.stop();
        // This pull fails because the server is stopped, and the restart just after it lets later
        // tests reach the backend again.
        pullDown(refresh);
        StandInBackend.start(port);
        // Even after the failure the spinner must be gone, and the earlier row must no longer be
        // listed.
        assertFalse(spinning(refresh));
        assertFalse(AppDriver.visibleTexts(records.getWindow().getDecorView()).contains("快捷充值"));
    }

    /** A finger pulling the list down from its top, far enough to refresh, and the answer let in. */
    private static void pullDown(View layout) {
        // One base time serves as the down time of every event in the gesture.
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y=100, moves to 300 and then to 600, and lifts at 600, a
        // 500-pixel drag, all at x=100.
        int[] ys = {100, 300, 600, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // Event times are t, t+20, t+40 and t+60 with the same down time, so the layout sees
            // one continuous gesture.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
        }
        // Lets the refresh request and its answer run before the caller checks the spinner.
        AppDriver.idle(1500);
    }

    /** Whether the refresh layout still shows its refresh or load-more spinner. */
    private static boolean spinning(ViewGroup layout) {
        // Only direct children are checked, so a spinner nested deeper inside the layout is not
        // seen.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ProgressBar && layout.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachResultScreenKeepsItsOwnResultTypeWhenAnotherOpensOverIt() {
        // Two result screens of different types are stacked: the unbind-bankcard one first, then
        // the reset-password one over it.
        DepositAccountOpenResultActivity.Companion.start(RuntimeEnvironment.getApplication(), AccountOpenPageTypesKt.QUATABEX_APP_UNBIND_BANKCARD);
        Activity unbound = AppDriver.launch(AppDriver.nextStarted());
        DepositAccountOpenResultActivity.Companion.start(RuntimeEnvironment.getApplication(), AccountOpenPageTypesKt.QUATABEX_APP_RESET_PASSWORD);
        AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(500);
        // Drains every other intent the two screens started, so the nextStarted below returns only
        // what the button click opens.
        while (AppDriver.nextStarted() != null) {
            AppDriver.idle(10);
        }
        // The lower screen's button must still lead to the bank card list, which shows it kept its
        // unbind type after the second screen opened.
        unbound.findViewById(R.id.bt_result_btn).performClick();
        assertEquals(MyBankcardNewActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void rechargeBelowTheMinimumIsNotSent() {
        double before = balance();
        Activity recharge = openRecharge();
        ((EditText) recharge.findViewById(R.id.et_recharge)).setText("50");
        // 50 is under the minimum the toast names, so the click must stop at the toast, with no
        // bank page started and the balance unchanged.
        recharge.findViewById(R.id.bt_recharge).performClick();
        AppDriver.idle(1000);
        assertEquals("最低充值金额100元", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextStarted());
        assertEquals(before, balance(), 0.001);
    }

    private static Activity openLargeRecharge() {
        // Started through its companion; the captured intent is then launched and left to load.
        DepositLargeRechargeActivity.Companion.start(RuntimeEnvironment.getApplication());
        Activity large = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(1500);
        return large;
    }

    @Test
    public void largeRechargeShowsTheTransferAccountOnceTheBankOpensIt() throws Exception {
        Activity large = openLargeRecharge();
        // Before the bank has opened the transfer account, the opened-account section is hidden.
        assertEquals(View.GONE, large.findViewById(R.id.ll_has_open).getVisibility());
        // bt_open leads to the bank page; after it is confirmed the screen is opened afresh so it
        // loads the new state.
        large.findViewById(R.id.bt_open).performClick();
        AppDriver.idle(1500);
        confirmOnBankPage(AppDriver.nextStarted());
        large = openLargeRecharge();
        assertEquals(View.VISIBLE, large.findViewById(R.id.ll_has_open).getVisibility());
        // The account's company name must come from the backend once the account is open.
        assertEquals("演示平台资金存管户", text(large, R.id.tv_bank_company));
    }

    /** The withdraw amount screen, its notice bar showing the notice's words. */
    private static Activity openWithdraw() {
        Activity amount = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class));
        AppDriver.idle(1500);
        // Checked here, so every withdraw flow first proves the notice bar has loaded its text.
        assertTrue(AppDriver.visibleTexts(amount.getWindow().getDecorView()).contains("本环境为本机演示环境。"));
        return amount;
    }

    /** The account tab's withdraw: the amount step, then the confirm screen, whose button opens the bank page. */
    private static void withdraw(String money) {
        Activity amount = openWithdraw();
        ((EditText) amount.findViewById(R.id.et_withdraw_money)).setText(money);
        // A valid amount launches the confirm screen, which must repeat the amount with the yuan
        // suffix, e.g. "2000.00" is shown as "2000.00元".
        amount.findViewById(R.id.bt_withdraw).performClick();
        AppDriver.idle(300);
        Activity confirm = AppDriver.launch(AppDriver.nextStarted());
        assertTrue(AppDriver.visibleTexts(confirm.getWindow().getDecorView()).contains(money + "元"));
        confirm.findViewById(R.id.act_withdraw_confirm_submit).performClick();
        // Leaves the bank page as the next started intent, for the caller to confirm or to check
        // that none was started.
        AppDriver.idle(1500);
    }

    @Test
    public void withdrawThroughTheBankPageShrinksTheBalance() throws Exception {
        double before = balance();
        // The balance drops only after confirmOnBankPage, and by exactly the 2000 typed.
        withdraw("2000.00");
        confirmOnBankPage(AppDriver.nextStarted());
        assertEquals(before - 2000, balance(), 0.001);
        WithDrawRecordActivity.Companion.start(RuntimeEnvironment.getApplication());
        Activity records = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(1500);
        assertTrue(AppDriver.visibleTexts(records.getWindow().getDecorView()).contains("提现"));
        // A pull on the withdrawal records must end with the spinner gone.
        pullDown(records.findViewById(R.id.refreshLayout));
        assertFalse(spinning(records.findViewById(R.id.refreshLayout)));
    }

    @Test
    public void aRetryAfterAFailedLoadShowsTheContentOnceTheServerIsBack() throws Exception {
        // the server down: the withdrawal records, the message centre and the insurance screens fail and offer their retry
        int port = URI.create(AppDriver.backend()).getPort();
        // Stopped before any screen launches, so every first load below fails.
        StandInBackend.stop();
        WithDrawRecordActivity.Companion.start(RuntimeEnvironment.getApplication());
        Activity records = AppDriver.launch(AppDriver.nextStarted());
        Activity centre = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class));
        // The detail screen takes its policy from the MODEL extra; only the id is set on it.
        InsuranceInvestmentItemJson policy = new InsuranceInvestmentItemJson();
        policy.id = 7001;
        Activity[] insurance = {AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), InsuranceActivity.class)),
                AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), InsuranceInvestmentActivity.class)),
                AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), InsuranceInvestmentDetailActivity.class).putExtra("MODEL", policy))};
        AppDriver.idle(1500);
        // The records and insurance screens show a load-failed text, while the message centre
        // offers a refresh-again text instead.
        assertTrue(AppDriver.visibleTexts(records.getWindow().getDecorView()).contains("加载失败"));
        assertTrue(AppDriver.visibleTexts(centre.getWindow().getDecorView()).contains("再次刷新"));
        for (Activity screen : insurance) {
            assertTrue(screen.toString(), AppDriver.visibleTexts(screen.getWindow().getDecorView()).contains("加载失败"));
        }
        // the server back (started afresh, so logged in again), with one withdrawal
        StandInBackend.start(port);
        // Login must follow the restart, because the login request needs the server to be running.
        AppDriver.login();
        // One withdrawal after the restart, so the retried records list must hold exactly one row.
        withdraw("120.50");
        confirmOnBankPage(AppDriver.nextStarted());
        // Each retry button is pressed only once the server is back, and a single idle then serves
        // all of them.
        records.findViewById(R.id.common_loading_button).performClick();
        centre.findViewById(R.id.common_loading_button).performClick();
        for (Activity screen : insurance) {
            screen.findViewById(R.id.common_loading_button).performClick();
        }
        AppDriver.idle(1500);
        // A null from AppDriver.shown for R.id.prompt is taken to mean the failure prompt is no
        // longer visible.
        assertNull(AppDriver.shown(records.getWindow().getDecorView(), R.id.prompt));
        assertEquals(1, ((RecyclerView) records.findViewById(R.id.rv_withdraw_record)).getAdapter().getItemCount());
        assertNull(AppDriver.shown(centre.getWindow().getDecorView(), R.id.prompt));
        assertTrue(AppDriver.visibleTexts(centre.getWindow().getDecorView()).contains("欢迎使用"));
        for (Activity screen : insurance) {
            assertNull(AppDriver.shown(screen.getWindow().getDecorView(), R.id.prompt));
        }
        assertTrue(AppDriver.visibleTexts(insurance[0].getWindow().getDecorView()).contains("百万医疗险"));
        // The investment list must hold exactly one entry after its retry.
        assertEquals(1, ((android.widget.ListView) insurance[1].findViewById(R.id.lv_insurance_investment)).getAdapter().getCount());
        assertTrue(AppDriver.visibleTexts(insurance[2].getWindow().getDecorView()).contains("保障中"));
    }

    @Test
    public void withdrawBelowTheMinimumOrAboveTheBalanceIsRefused() {
        double before = balance();
        Activity amount = openWithdraw();
        ((EditText) amount.findViewById(R.id.et_withdraw_money)).setText("5");
        // 5 is under the 10.00 minimum that the toast names.
        amount.findViewById(R.id.bt_withdraw).performClick();
        AppDriver.idle(300);
        assertEquals("取款金额最小10.00元", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextStarted());
        // One more than the whole part of a positive balance is always above it, e.g. 1234.56
        // gives "1235.00", so the refusal toast follows and nothing further is started.
        withdraw((long) before + 1 + ".00");
        assertNull(AppDriver.nextStarted());
        assertEquals("提现金额超过可用余额", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt may change the balance.
        assertEquals(before, balance(), 0.001);
    }

    static Activity openCards() {
        // The card list is started through its companion and its captured intent launched, then
        // left to load.
        MyBankcardNewActivity.Companion.launchActivity(RuntimeEnvironment.getApplication());
        Activity cards = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(1500);
        return cards;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view showing the text in the dialog on top. */
    private static void clickInDialog(String text) {
        // Only the latest dialog is searched, and a match must be a touchable TextView with
        // exactly that text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        for (View v : dialog.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                AppDriver.idle(300);
                return;
            }
        }
        // With no match, the error lists the dialog's visible texts so a failure shows what was
        // offered.
        throw new AssertionError("no " + text + " in " + AppDriver.visibleTexts(dialog.getWindow().getDecorView()));
    }

    /** Types the card and phone on the card screen and confirms the bank page it opens. */
    static void bindCard(Activity bind, String cardNo, String phone) throws Exception {
        ((EditText) bind.findViewById(R.id.edt_bank_no)).setText(cardNo);
        ((EditText) bind.findViewById(R.id.edt_phone)).setText(phone);
        // bt_next leads to the bank page, and confirming it is what binds the card.
        bind.findViewById(R.id.bt_next).performClick();
        AppDriver.idle(1500);
        confirmOnBankPage(AppDriver.nextStarted());
    }

    @Test
    public void aNewCardReplacesTheBoundOneThatGoesToTheHistory() throws Exception {
        Activity recharge = openRecharge();
        // The bank row on the recharge screen leads to the card list, where the account starts
        // with a card ending in 1234.
        recharge.findViewById(R.id.cl_bank_withdraw_top).performClick();
        Activity cards = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(1500);
        // Only the last four digits are shown, e.g. 6217000012345678 shows as 5678.
        assertEquals("1234", text(cards, R.id.tv_bank_no));
        cards.findViewById(R.id.bt_bind).performClick();
        AppDriver.idle(1500);
        bindCard(AppDriver.launch(AppDriver.nextStarted()), "6217000012345678", "13900000000");
        cards = openCards();
        assertEquals("5678", text(cards, R.id.tv_bank_no));
        // The history control becomes visible once a bound card has been replaced.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.tv_history).getVisibility());
        // three more: the history lists every card replaced, down the page
        for (String cardNo : new String[] {"6222020200009876", "6225880000004321", "6225880000008765"}) {
            cards.findViewById(R.id.bt_bind).performClick();
            AppDriver.idle(1500);
            bindCard(AppDriver.launch(AppDriver.nextStarted()), cardNo, "13900000000");
            // The list is reopened after each binding, so the next bt_bind click acts on the
            // refreshed screen.
            cards = openCards();
        }
        assertEquals("8765", text(cards, R.id.tv_bank_no));
        List<String> history = AppDriver.visibleTexts(cards.findViewById(R.id.rv_history_card));
        // All four replaced cards must be listed; 8765, the one still bound, is not asked for.
        for (String old : new String[] {"1234", "5678", "9876", "4321"}) {
            assertTrue(old + " in " + history, history.contains(old));
        }
    }

    @Test
    public void unbindingIsRefusedWhileTheBalanceIsAboveZero() {
        // The refusal depends on a positive balance, so the test first checks that it holds.
        assertTrue(balance() > 0);
        Activity cards = openCards();
        String bound = text(cards, R.id.tv_bank_no);
        // Unbinding starts from a long press on the card row and then takes two dialog choices.
        cards.findViewById(R.id.cl_bank_info).performLongClick();
        clickInDialog("解绑");
        clickInDialog("确定");
        AppDriver.idle(1500);
        assertTrue(AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("账户余额大于0, 不能解绑银行卡"));
        // Reopening the card list must show the same card still bound.
        assertEquals(bound, text(openCards(), R.id.tv_bank_no));
    }

    /** Logs a user in through the app's login request, as AppDriver.login() does for the demo account. */
    private static void logInAs(String phone, String password) {
        // The login answer carries the token beside the user in its body.
        TokenUserJsonBodyModel answer = AppDriver.request(TokenUserJsonBodyModel.class,
                ApiRequestBuilder.getInstance().getLoginParams(phone, password, "", "", ""));
        UserModel user = answer.body.user;
        // The token is copied onto the user before it is stored as the current one.
        user.token = answer.body.token;
        UserModelManager.getInstance().setUser(user);
    }

    @Test
    public void anAccountWhoseCardWasUnboundIsOfferedTheCardBindingBeforeRecharge() throws Exception {
        // A fresh account is added to the backend directly and then logged in.
        AccountState.addAccount("13900000019", "abc123456", null);
        logInAs("13900000019", "abc123456");
        Activity open = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), DepositAccountOpenActivity.class));
        AppDriver.idle(2000);
        // The account-opening page needs the holder's fields, so OPENING_FORM is appended to the
        // post.
        confirmOnBankPage(AppDriver.nextStarted(), OPENING_FORM);
        ApiRequestBuilder api = ApiRequestBuilder.getInstance();
        // A card is bound and then deleted through raw API requests, and the delete must answer
        // with code "0000".
        AppDriver.request(BaseJsonModel.class, api.buildBindParams("ICBC", "6222020200005555", "13900000019", "1"));
        assertEquals("0000", AppDriver.request(BaseJsonModel.class, api.getDeleteCardUrl(0, "")).code);
        // Logging in again replaces the stored user after the card change.
        logInAs("13900000019", "abc123456");
        Activity main = AppDriver.start();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        AppDriver.idle(1500);
        assertEquals("已开通", text(main, R.id.tv_open_cun_guan));
        // Drains the intents the main screen started, so the dialog flow below is read alone.
        while (AppDriver.nextStarted() != null) {
            AppDriver.idle(10);
        }
        // Recharge is started from the account-opening activity with the last flag true, and a
        // dialog offering card binding is then expected.
        DepositRechargeActivity.Companion.startCompat((BaseActivity) open,
                RechargeCallbackPageTypesKt.QUATABEX_APP_DIRECT_RECHARGE, null, true);
        clickInDialog("绑定银行卡");
        AppDriver.idle(1500);
        Activity bind = AppDriver.launch(AppDriver.nextStarted());
        // Choosing that dialog must open BindNewCardActivity itself, not another card screen.
        assertEquals(BindNewCardActivity.class, bind.getClass());
        bindCard(bind, "6217000012345678", "13900000019");
        // The card just bound through the dialog path must show as the account's bound card.
        assertEquals("5678", text(openCards(), R.id.tv_bank_no));
    }
}
