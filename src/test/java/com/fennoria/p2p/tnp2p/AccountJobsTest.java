/*
 * Drives the app's account and security screens under Robolectric and checks the results against
 * AccountState, the backend-side record of accounts, codes, passwords and links. Each test starts
 * logged out, with the static instance fields of RxBus and MoreFragment cleared. Each test then
 * clicks through real activities. Started intents are taken from AppDriver.nextStarted, checked by
 * class name with started, and launched in turn. The small view helpers type into fields, click
 * with idle pauses around the click, search a dialog's view tree for a button by its text, and
 * switch the login screen between SMS and password mode.
 */
package com.fennoria.p2p.tnp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import com.fennoria.backend.AccountState;
import com.fennoria.p2p.tnp2p.activity.AboutUsActivity;
import com.fennoria.p2p.tnp2p.activity.AuthorLoginActivity;
import com.fennoria.p2p.tnp2p.activity.HongBaoActivity;
import com.fennoria.p2p.tnp2p.activity.InviteFriendsActivity;
import com.fennoria.p2p.tnp2p.activity.UserServicesQQActivity;
import com.fennoria.p2p.tnp2p.activity.VIPActivity;
import com.fennoria.p2p.tnp2p.activity.WebActivity;
import com.fennoria.p2p.tnp2p.activity.WithdrawActivity;
import com.fennoria.p2p.tnp2p.activity.accounts.AccountDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.accounts.CouponActivity;
import com.fennoria.p2p.tnp2p.activity.accounts.MaDouDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.accounts.paymentcalendar.PaymentCalendarActivity;
import com.fennoria.p2p.tnp2p.activity.accounts.transaction.UserTransactionHistoryMixActivity;
import com.fennoria.p2p.tnp2p.activity.deposit.recharge.DepositRechargeActivity;
import com.fennoria.p2p.tnp2p.activity.more.RewardActivity;
import com.fennoria.p2p.tnp2p.activity.more.usercenter.UserCenterActivity;
import com.fennoria.p2p.tnp2p.activity.myInvestment.MyInvestmentNewActivity;
import com.fennoria.p2p.tnp2p.activity.shengxibao.ShengXiBaoActivity;
import com.fennoria.p2p.tnp2p.activity.ChangeDealPwdActivity;
import com.fennoria.p2p.tnp2p.activity.ChangeLoginPwdActivity;
import com.fennoria.p2p.tnp2p.activity.ForgetPasswordActivity;
import com.fennoria.p2p.tnp2p.activity.LoginActivity;
import com.fennoria.p2p.tnp2p.activity.LoginBeforeActivity;
import com.fennoria.p2p.tnp2p.activity.PwdSettingActivity;
import com.fennoria.p2p.tnp2p.activity.PwdSettingNewActivity;
import com.fennoria.p2p.tnp2p.activity.SettingForUserActivity;
import com.fennoria.p2p.tnp2p.activity.ThirdPartyLoginActivity;
import com.fennoria.p2p.tnp2p.activity.deposit.accountopen.DepositAccountOpenActivity;
import com.fennoria.p2p.tnp2p.activity.more.usercenter.AccountRelateActivity;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.fragment.MoreFragment;
import com.fennoria.p2p.tnp2p.fragment.WebFragment;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.UserJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.PreferenceHelper;
import com.fenlalia.libaray.bus.RxBus;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account and security jobs: sign-up, logins, log out, session expiry, passwords, partner sign-on. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs before every test, so each one begins with no logged-in user whatever the test before
     * it left behind.
     */
    @Before
    public void loggedOut() throws Exception {
        // Only called for its side effect here; postToBank uses the same call's return value as
        // the base of a URL.
        AppDriver.backend();
        UserModelManager.getInstance().logOut(RuntimeEnvironment.getApplication());
        // each test is a start of its own: the screens of the tests before it leave the app's event bus
        Field bus = RxBus.class.getDeclaredField("instance");
        // getDeclaredField also finds private fields, but writing one needs setAccessible first,
        // or set throws IllegalAccessException.
        bus.setAccessible(true);
        // The null receiver works only because the field is static; on an instance field set would
        // throw NullPointerException.
        bus.set(null, null);
        Field more = MoreFragment.class.getDeclaredField("instance");
        more.setAccessible(true);
        more.set(null, null);
    }

    /**
     * Sets the field's text directly, with no key events, then idles so text watchers' follow-up
     * work can run before the next step.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        AppDriver.idle(300);
    }

    /**
     * Idles both before and after the click, so the tests can check the click's effects on the
     * very next line.
     */
    private static void click(Activity a, int id) {
        AppDriver.idle(1100);
        a.findViewById(id).performClick();
        AppDriver.idle(1500);
    }

    /** Clicks the button of the showing dialog that carries the text. */
    private static void clickDialogButton(String text) {
        // Fails at once when no dialog exists or the latest one is closed, rather than searching a
        // dismissed window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // The text is matched against what the user sees, so the call does not depend on which
        // view id the dialog gives its buttons.
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
        AppDriver.idle(1000);
    }

    /**
     * Depth-first search in child order that returns the first TextView, or subclass such as
     * Button, whose text equals the given text character for character. It returns null when no
     * view in the tree matches, for example when the button text is "确定" but only "取消" is shown.
     */
    private static View find(View v, String text) {
        // contentEquals compares the characters of any CharSequence, so a styled or spanned label
        // still matches plain text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first EditText met in a depth-first walk, or null if the tree has none; used for
     * a dialog whose input field has no id known to the test.
     */
    private static EditText editTextIn(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        // The instanceof test sits in the loop condition, so a leaf view that is not a group ends
        // the loop at once without a cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = editTextIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Takes the next started intent and requires it to target exactly cls. An intent with no
     * component would make getComponent return null and fail here with NullPointerException.
     */
    private static Intent started(Class<?> cls) {
        Intent next = AppDriver.nextStarted();
        assertNotNull("nothing started, wanted " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The phone step (agreement ticked), then the login screen it opens. */
    private static Activity loginScreen(String phone) {
        // Opens the phone step fresh from an explicit intent and then goes on through the overload
        // below.
        return loginScreen(AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), LoginBeforeActivity.class)), phone);
    }

    /**
     * The agreement box has to be ticked before the next step is clicked, or the LoginActivity
     * intent that started requires would not be there.
     */
    private static Activity loginScreen(Activity before, String phone) {
        type(before, R.id.act_login_before_phonenum, phone);
        ((CheckBox) before.findViewById(R.id.act_login_before_checkbox)).setChecked(true);
        click(before, R.id.act_login_before_nextstep);
        return AppDriver.launch(started(LoginActivity.class));
    }

    /** Switches the login screen to SMS code or password mode (it opens in the mode last used). */
    private static void mode(Activity login, boolean sms) {
        // Reads the current mode from the SMS code field's visibility and clicks the toggle only
        // on a mismatch. For example, with sms true and the field GONE, false != true, so it
        // clicks once; if the field is VISIBLE it does nothing.
        if ((login.findViewById(R.id.act_login_sms_code).getVisibility() == View.VISIBLE) != sms) {
            click(login, R.id.act_login_checkbox);
        }
    }

    /** Logs in by password through the login screen. */
    private static Activity passwordLogin(String phone, String password) {
        // Returns the login screen so a caller could look at it further; success is judged through
        // UserModelManager.
        Activity login = loginScreen(phone);
        mode(login, false);
        type(login, R.id.act_login_pwd, password);
        click(login, R.id.act_login_login);
        return login;
    }

    @Test
    public void unknownPhoneSignsUpWithSmsCodeAndPassword() {
        // This phone is never passed to AccountState.addAccount, so the SMS login takes the
        // sign-up path to the password-setting screen.
        String phone = "13900000001";
        Activity login = loginScreen(phone);
        mode(login, true);
        click(login, R.id.act_login_send_sms);
        // Reads the code that the backend issued for this phone, as the user would read it from
        // the text message.
        String code = AccountState.smsCode(phone);
        assertNotNull(code);
        type(login, R.id.act_login_sms_code, code);
        click(login, R.id.act_login_login);

        Intent pwdSetting = started(PwdSettingActivity.class);
        // The password screen needs the ticket that the SMS login handed over; without it the new
        // password could not be tied to the sign-up.
        assertNotNull(pwdSetting.getStringExtra("ticket"));
        Activity setting = AppDriver.launch(pwdSetting);
        type(setting, R.id.act_setting_pwd_pwd, "newpass123");
        click(setting, R.id.act_setting_pwd_next_step);

        // Both checks matter: the password is stored for the phone and the sign-up leaves the user
        // logged in.
        assertEquals("newpass123", AccountState.password(phone));
        assertTrue(UserModelManager.getInstance().isLogin());
    }

    @Test
    public void wrongSmsCodeLogsNobodyIn() {
        Activity login = loginScreen("13800000000");
        mode(login, true);
        click(login, R.id.act_login_send_sms);
        // Picks a code that cannot be the one sent: if the issued code is "000000" it types
        // "111111", otherwise "000000".
        type(login, R.id.act_login_sms_code, "000000".equals(AccountState.smsCode("13800000000")) ? "111111" : "000000");
        click(login, R.id.act_login_login);
        assertFalse(UserModelManager.getInstance().isLogin());
    }

    @Test
    public void passwordLoginRefusesWrongPasswordThenLogsIn() {
        // The same phone is tried twice; the failed first attempt must leave no session behind
        // that would make the second assertion pass on its own.
        passwordLogin("13800000000", "wrongpass1");
        assertFalse(UserModelManager.getInstance().isLogin());

        passwordLogin("13800000000", "abc123456");
        assertTrue(UserModelManager.getInstance().isLogin());
        assertEquals("13800000000", UserModelManager.getInstance().getUser().phone);
    }

    @Test
    public void logoutFromSettingsEndsTheSession() {
        AppDriver.login();
        Activity settings = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), SettingForUserActivity.class));
        click(settings, R.id.act_setting_user_logout_txt);
        // Logging out goes through a confirmation dialog; the session ends only after its confirm
        // button is clicked.
        clickDialogButton(settings.getString(R.string.common_confirm));
        assertFalse(UserModelManager.getInstance().isLogin());
        // it opens the phone step for the logged-out person, with no expired session
        AppDriver.launch(started(LoginBeforeActivity.class));
        AppDriver.idle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Short-circuit evaluation lets the check pass when no dialog exists or it is closed; it
        // fails only on a showing dialog that holds the relogin text.
        assertFalse(dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), settings.getString(R.string.login_relogin)) != null);
    }

    @Test
    public void expiredSessionLogsTheLastUserInAgain() {
        passwordLogin("13800000000", "abc123456");
        // Expires the sessions on the backend only, so the app still believes it is logged in
        // until its next request.
        AccountState.expireSessions("13800000000");
        Activity change = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ChangeLoginPwdActivity.class));
        type(change, R.id.act_change_login_pwd_old_pwd, "abc123456");
        type(change, R.id.act_change_login_pwd_new_pwd, "abc1234567");
        type(change, R.id.act_change_login_pwd_new_pwd_again, "abc1234567");
        // The password change is the first request after expiry, so it is the one that runs into
        // the expired session.
        click(change, R.id.act_change_login_pwd_submit);

        assertFalse(UserModelManager.getInstance().isLogin());
        // Drains every pending started intent, so the only screen left to check is the one opened
        // after the dialog is confirmed.
        while (AppDriver.nextStarted() != null) {
            AppDriver.idle(10);
        }
        clickDialogButton(change.getString(R.string.common_confirm));
        Activity login = AppDriver.launch(started(LoginActivity.class));
        // The old password still holds, which shows that the change request never went through.
        assertEquals("abc123456", AccountState.password("13800000000"));
        // The login screen opens in the mode last used, so password mode is set explicitly.
        mode(login, false);
        type(login, R.id.act_login_pwd, "abc123456");
        click(login, R.id.act_login_login);
        assertTrue(UserModelManager.getInstance().isLogin());
    }

    /** A login entry that knows no phone and no last user opens the phone step. */
    @Test
    public void loginWithoutAnyPhoneAsksForOne() {
        // An empty last user name counts as no last user, so with no phone extra LoginActivity
        // sends the user straight to the phone step.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putStringSync("LOGIN_LAST_USER_NAME", "");
        AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        started(LoginBeforeActivity.class);
    }

    /** A logged-out start asks for the unread counts too, and is not told that a session expired. */
    @Test
    public void loggedOutStartShowsNoExpiredSession() {
        Activity main = AppDriver.start();
        AppDriver.idle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Passes when there is no dialog, or it is closed, or it lacks the not-logged-in text.
        assertFalse(dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), main.getString(R.string.common_nologin)) != null);
    }

    /** Logged out, the More tab's gear opens 设置 with no expired session; with an expired session it asks again. */
    @Test
    public void loggedOutSettingsShowNoExpiredSession() {
        Activity main = AppDriver.start();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        AppDriver.idle(1500);
        // Drains the screens that starting the tab opens, so started next sees only the settings
        // screen.
        while (AppDriver.nextStarted() != null) {
            AppDriver.idle(10);
        }
        ((MainActivity) main).getTitleBar().getRightImgView().performClick();
        Activity settings = AppDriver.launch(started(SettingForUserActivity.class));
        AppDriver.idle(1500);
        String relogin = settings.getString(R.string.login_relogin);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), relogin) != null);
        // getTextOfLatestToast gives null when no toast was shown, which also passes this check.
        assertNotEquals("登录已过期, 请重新登录", ShadowToast.getTextOfLatestToast());

        AppDriver.login();
        // Expires the freshly made session, so the second opening of the settings screen meets an
        // expired session.
        AccountState.expireSessions("13800000000");
        AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), SettingForUserActivity.class));
        AppDriver.idle(1500);
        dialog = ShadowDialog.getLatestDialog();
        // The dialog is not null-checked here, so a missing dialog fails with NullPointerException
        // rather than an assertion message.
        assertTrue(dialog.isShowing() && find(dialog.getWindow().getDecorView(), relogin) != null);
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        String phone = "13900000002";
        // The third argument is the trade password; null gives the account none, as against
        // "112233" in tradePasswordIsChanged.
        AccountState.addAccount(phone, "oldpass123", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class);
        // Passes the phone under the key LoginActivity uses, so the forget screen knows whose code
        // to check.
        intent.putExtra(LoginActivity.Companion.getForgetPhoneKey(), phone);
        Activity forget = AppDriver.launch(intent);
        // Asks for a code only when none is on record for the phone yet, so a code already issued
        // is the one typed below.
        if (AccountState.smsCode(phone) == null) {
            click(forget, R.id.act_forgetpwd_smsbtn);
        }
        type(forget, R.id.act_forgetpwd_verify_code, AccountState.smsCode(phone));
        click(forget, R.id.act_forget_pwd_next_steps);

        Activity reset = AppDriver.launch(started(PwdSettingNewActivity.class));
        type(reset, R.id.act_pwd_setting_new_pwd, "newpass456");
        type(reset, R.id.act_pwd_setting_new_pwd_again, "newpass456");
        click(reset, R.id.act_pwd_setting_new_submit);
        assertEquals("newpass456", AccountState.password(phone));
    }

    @Test
    public void loginPasswordChangeNeedsTheOldOne() {
        String phone = "13900000003";
        AccountState.addAccount(phone, "oldpass123", null);
        passwordLogin(phone, "oldpass123");
        Activity change = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ChangeLoginPwdActivity.class));
        // A wrong old password with valid matching new ones isolates the old-password check as the
        // reason for refusal.
        type(change, R.id.act_change_login_pwd_old_pwd, "notmine123");
        type(change, R.id.act_change_login_pwd_new_pwd, "newpass789");
        type(change, R.id.act_change_login_pwd_new_pwd_again, "newpass789");
        click(change, R.id.act_change_login_pwd_submit);
        assertEquals("oldpass123", AccountState.password(phone));

        // Only the old field is retyped; the new-password fields keep "newpass789" from the
        // refused attempt.
        type(change, R.id.act_change_login_pwd_old_pwd, "oldpass123");
        click(change, R.id.act_change_login_pwd_submit);
        assertEquals("newpass789", AccountState.password(phone));
    }

    @Test
    public void tradePasswordIsChanged() {
        String phone = "13900000004";
        AccountState.addAccount(phone, "oldpass123", "112233");
        passwordLogin(phone, "oldpass123");
        Activity change = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ChangeDealPwdActivity.class));
        // The trade password screen reuses the login password screen's field and button ids.
        type(change, R.id.act_change_login_pwd_old_pwd, "112233");
        type(change, R.id.act_change_login_pwd_new_pwd, "445566");
        type(change, R.id.act_change_login_pwd_new_pwd_again, "445566");
        click(change, R.id.act_change_login_pwd_submit);
        assertEquals("445566", AccountState.dealPassword(phone));
    }

    /** A partner app opens the phone step; after the login the authorisation's 确定 waits for the tick. */
    @Test
    public void partnerTicketSignsIn() throws Exception {
        // Reads the manifest entry: the phone step must be exported for a partner app to open it,
        // and singleTask makes a later intent reach the same instance.
        ActivityInfo entry = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), LoginBeforeActivity.class), 0);
        assertTrue(entry.exported);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, entry.launchMode);
        Activity login = loginScreen(AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), LoginBeforeActivity.class)
                .putExtra("isAuthor", true)), "13800000000");
        mode(login, false);
        type(login, R.id.act_login_pwd, "abc123456");
        click(login, R.id.act_login_login);
        Intent next = AppDriver.nextStarted();
        // Skips other started screens until the authorisation one; if it never comes, next ends
        // null and the assertion below fails.
        while (next != null && !AuthorLoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = AppDriver.nextStarted();
        }
        assertNotNull(next);
        Activity author = AppDriver.launch(next);
        View sure = author.findViewById(R.id.bt_author_sure);
        assertFalse(sure.isEnabled());
        // The background's current drawable follows the button's state, so its colour is read
        // before and after the tick.
        int disabledLook = ((ColorDrawable) sure.getBackground().getCurrent()).getColor();
        ((CheckBox) author.findViewById(R.id.cb_author)).setChecked(true);
        assertNotEquals(disabledLook, ((ColorDrawable) sure.getBackground().getCurrent()).getColor());
        click(author, R.id.bt_author_sure);
        Intent toPartner = AppDriver.nextStarted();
        assertNotNull(toPartner);
        // The ticket is what the partner app gets back; the second half checks that this ticket
        // alone can log the user in.
        String ticket = toPartner.getStringExtra("ticket");
        assertNotNull(ticket);

        // Logs out first, so the later isLogin can only be true through the ticket.
        UserModelManager.getInstance().logOut(RuntimeEnvironment.getApplication());
        ActivityController<LoginBeforeActivity> before = Robolectric.buildActivity(LoginBeforeActivity.class).setup();
        Intent back = new Intent(RuntimeEnvironment.getApplication(), LoginBeforeActivity.class);
        back.putExtras(toPartner.getExtras());
        // Delivers the extras as a new intent to an already created activity, the way a singleTask
        // activity receives a second launch.
        before.newIntent(back);
        AppDriver.idle(2000);
        assertTrue(UserModelManager.getInstance().isLogin());
    }

    @Test
    public void custodialAccountIsOpenedOnTheBankPage() throws Exception {
        String phone = "13900000005";
        AccountState.addAccount(phone, "oldpass123", null);
        passwordLogin(phone, "oldpass123");
        AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), DepositAccountOpenActivity.class));
        AppDriver.idle(2000);
        Intent bankPage = AppDriver.nextStarted();
        assertNotNull(bankPage);
        // Entering the bank page alone does not open the account.
        assertFalse(AccountState.depositOpened(phone));
        postToBank(bankPage, ""); // the bank's form asks for the name and ID number first
        assertFalse(AccountState.depositOpened(phone));
        // Appends the name and ID fields to the app's form before posting.
        postToBank(bankPage, MoneyJobsTest.OPENING_FORM);
        assertTrue(AccountState.depositOpened(phone));
        // the user info refreshed as the main tabs do, the settings row reads it as opened
        DialogUtils.asyncUpdateUserInfo((Object) null);
        AppDriver.idle(1500);
        Activity settings = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), SettingForUserActivity.class));
        AppDriver.idle(1500);
        // The row reads the refreshed user info, so this shows the opening reached the app, not
        // only AccountState.
        assertEquals("已开通", ((TextView) settings.findViewById(R.id.tv_bank_deposit)).getText().toString());
    }

    /** What the bank's web page does with the form that the app hands it: posts it to the bank (the stand-in's gateway page). */
    private static void postToBank(Intent bankPage, String typed) throws Exception {
        // The app hands the bank page its form as this extra; without it there is nothing to post.
        String form = bankPage.getStringExtra(WebFragment.KEY_POST_DATA);
        assertNotNull(form);
        // backend() gives the base URL; the form goes to its /bank/gateway path.
        HttpURLConnection bank = (HttpURLConnection) new URL(AppDriver.backend() + "/bank/gateway").openConnection();
        bank.setDoOutput(true);
        try (OutputStream out = bank.getOutputStream()) {
            // The typed text is appended to the app's form unchanged, so an empty string posts the
            // form as the app built it.
            out.write((form + typed).getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits, so the post has been handled before the
        // caller checks AccountState.
        assertEquals(200, bank.getResponseCode());
    }

    /** A custodial account opened at the bank but not activated is activated from the account tab on the bank's page. */
    @Test
    public void custodialAccountWaitingForActivationIsActivatedFromTheTab() throws Exception {
        String phone = "13900000009";
        AccountState.addAccount(phone, "oldpass123", null);
        // Puts the account in the opened but not activated state, so the tab offers activation
        // instead of opening.
        AccountState.depositStatus(phone, "WAITING_ACTIVATE");
        passwordLogin(phone, "oldpass123");
        Activity main = AppDriver.start();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        AppDriver.idle(1500);
        click(main, R.id.tv_open_cun_guan);
        clickDialogButton("激活存管账户");
        AppDriver.idle(1500);
        Intent bankPage = null;
        // Keeps the last started intent that carries the bank form; if none does, bankPage stays
        // null and postToBank fails on it.
        for (Intent next = AppDriver.nextStarted(); next != null; next = AppDriver.nextStarted()) {
            bankPage = next.hasExtra(WebFragment.KEY_POST_DATA) ? next : bankPage;
        }
        postToBank(bankPage, "");
        // Reads the status through the app's own user info request, as the app would see it after
        // activation.
        assertEquals("OPENED_ACCOUNT", AppDriver.request(UserJsonBodyModel.class,
                ApiRequestBuilder.getInstance().buildUserInfoParams()).body.user.newStatus);
    }

    @Test
    public void thirdPartySignInIsLinkedToOneAccountOnly() {
        // Two accounts with the same password; only the link target differs between the two
        // halves.
        AccountState.addAccount("13900000006", "oldpass123", null);
        AccountState.addAccount("13900000007", "oldpass123", null);
        passwordLogin("13900000006", "oldpass123");
        Activity relate = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), AccountRelateActivity.class));
        click(relate, R.id.ll_uc_relate_wechat);
        // A link is recorded for the first account.
        assertNotNull(AccountState.linkedUser("13900000006", "wechat"));

        UserModelManager.getInstance().logOut(RuntimeEnvironment.getApplication());
        passwordLogin("13900000007", "oldpass123");
        relate = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), AccountRelateActivity.class));
        click(relate, R.id.ll_uc_relate_wechat);
        // The same wechat sign-in is refused for the second account, so a sign-in links to only
        // one account.
        assertNull(AccountState.linkedUser("13900000007", "wechat"));
    }

    /** A linked sign-in shows on the screen, and is unlinked there with the login password while the other stays. */
    @Test
    public void linkedSignInIsShownAndUnlinked() {
        AccountState.addAccount("13900000010", "oldpass123", null);
        passwordLogin("13900000010", "oldpass123");
        // a WeChat user linked on another device
        AppDriver.request(BaseJsonModel.class, ApiRequestBuilder.getInstance().thirdPartyRelate("Wechat-other", "wechat", "Wechat用户"));
        Activity relate = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), AccountRelateActivity.class));
        click(relate, R.id.ll_uc_relate_weibo);
        String linked = AccountState.linkedUser("13900000010", "weibo");
        // The nickname shown for weibo must be the linked user that AccountState holds.
        assertEquals(linked, ((TextView) relate.findViewById(R.id.act_uc_sina_nickname)).getText().toString());
        assertEquals(View.VISIBLE, relate.findViewById(R.id.item_uc_cancel_wechat).getVisibility());

        click(relate, R.id.item_uc_cancel_wechat);
        // Unlinking is confirmed with "是" first; a second dialog then asks for the login password.
        clickDialogButton("是");
        // Fills the password dialog's only input, found by type because the test knows no id for
        // it.
        editTextIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("oldpass123");
        clickDialogButton("确定");
        assertNull(AccountState.linkedUser("13900000010", "wechat"));
        assertEquals(View.GONE, relate.findViewById(R.id.item_uc_cancel_wechat).getVisibility());
        // Unlinking wechat must leave the weibo link in place.
        assertEquals(View.VISIBLE, relate.findViewById(R.id.item_uc_cancel_weibo).getVisibility());
    }

    @Test
    public void qqSignInIsLinkedByLoggingInToTheAccount() {
        String phone = "13900000008";
        AccountState.addAccount(phone, "oldpass123", null);
        Activity before = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), LoginBeforeActivity.class));
        // Starting a QQ sign-in on the phone step opens the choice screen for an unknown sign-in.
        click(before, R.id.third_party_login_qq);
        Intent toChoice = started(ThirdPartyLoginActivity.class);
        Activity choice = AppDriver.launch(toChoice);
        click(choice, R.id.third_party_to_relate);
        // Hands the choice screen's result back under request code 1011, so the phone step knows
        // the next login should link the QQ sign-in.
        shadowOf(before).receiveResult(toChoice, 1011, shadowOf(choice).getResultIntent());

        Activity login = loginScreen(before, phone);
        mode(login, false);
        type(login, R.id.act_login_pwd, "oldpass123");
        click(login, R.id.act_login_login);
        // The login must succeed and link the QQ sign-in, so both the session and the link are
        // checked.
        assertTrue(UserModelManager.getInstance().isLogin());
        assertNotNull(AccountState.linkedUser(phone, "qq"));
    }
    /** Logged in, each entry of the account tab opens its screen; the eye hides the amounts. */
    @Test
    public void accountTabEntriesOpenTheirScreens() {
        // Tab index 2, counted from 0, is the account tab that holds the entries clicked below.
        AppDriver.login();
        Activity main = AppDriver.start();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        AppDriver.idle(1500);
        // Drains the screens the tab opens on start, so each started call below sees only its
        // entry's screen.
        while (AppDriver.nextStarted() != null) {
            AppDriver.idle(10);
        }
        // Each row pairs a view id on the tab with the activity its click must start; two entries
        // lead to WebActivity.
        Object[][] entries = {
            {R.id.bt_fragment_third_recharge, DepositRechargeActivity.class},
            {R.id.bt_fragment_third_withdraw, WithdrawActivity.class},
            {R.id.fra_third_capital_flow_rl, UserTransactionHistoryMixActivity.class},
            {R.id.fra_third_return_calendar_rl, PaymentCalendarActivity.class},
            {R.id.tv_sheng_xi_bao, ShengXiBaoActivity.class},
            {R.id.fra_third_madou_rl, MaDouDetailsActivity.class},
            {R.id.iv_vip_entry, VIPActivity.class},
            {R.id.fra_third_bonus_exchange_rl, RewardActivity.class},
            {R.id.fra_third_risk_assessment_rl, WebActivity.class},
            {R.id.fra_third_user_center, UserCenterActivity.class},
            {R.id.fra_user_services, UserServicesQQActivity.class},
            {R.id.fra_third_about, AboutUsActivity.class},
            {R.id.iv_setting, SettingForUserActivity.class},
            {R.id.fra_third_my_investment_rl, MyInvestmentNewActivity.class},
            {R.id.fra_third_invite_prizes_rl, InviteFriendsActivity.class},
            {R.id.fra_third_red_rl, HongBaoActivity.class},
            {R.id.fra_third_card_coupons_rl, CouponActivity.class},
            {R.id.fra_shopping_orders, WebActivity.class},
        };
        // The entries are clicked in table order on the same tab, each followed by started, so one
        // entry's screen can't be taken for the next one's.
        for (Object[] entry : entries) {
            click(main, (Integer) entry[0]);
            started((Class<?>) entry[1]);
        }
        click(main, R.id.cl_account_show);
        Intent details = started(AccountDetailsActivity.class);
        // The details screen needs the fintech user passed as an extra under "fintchUser".
        assertNotNull(details.getParcelableExtra("fintchUser"));
        // isShown is false for a hidden row or a row with any hidden parent, so the row must not
        // be visible at all.
        assertFalse(main.findViewById(R.id.fra_third_back_code_rl).isShown());

        // Keeps the amount shown before hiding, so the second eye click must bring back exactly
        // this text.
        String total = ((TextView) main.findViewById(R.id.fra_third_total_assets)).getText().toString();
        click(main, R.id.fra_third_account_eye_icon);
        assertEquals("****", ((TextView) main.findViewById(R.id.fra_third_total_assets)).getText().toString());
        click(main, R.id.fra_third_account_eye_icon);
        assertEquals(total, ((TextView) main.findViewById(R.id.fra_third_total_assets)).getText().toString());
    }
}
