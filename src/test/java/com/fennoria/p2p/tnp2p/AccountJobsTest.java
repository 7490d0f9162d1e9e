package com.fennoria.p2p.tnp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.fennoria.backend.AccountState;
import com.fennoria.p2p.tnp2p.activity.AuthorLoginActivity;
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
import com.fennoria.p2p.tnp2p.fragment.WebFragment;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import java.io.OutputStream;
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

/** Account and security jobs: sign-up, logins, log out, session expiry, passwords, partner sign-on. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void loggedOut() {
        AppDriver.backend();
        UserModelManager.getInstance().logOut(RuntimeEnvironment.getApplication());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        AppDriver.idle(300);
    }

    private static void click(Activity a, int id) {
        AppDriver.idle(1100);
        a.findViewById(id).performClick();
        AppDriver.idle(1500);
    }

    /** Clicks the button of the showing dialog that carries the text. */
    private static void clickDialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
        AppDriver.idle(1000);
    }

    private static View find(View v, String text) {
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

    private static Intent started(Class<?> cls) {
        Intent next = AppDriver.nextStarted();
        assertNotNull("nothing started, wanted " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The phone step (agreement ticked), then the login screen it opens. */
    private static Activity loginScreen(String phone) {
        return loginScreen(AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), LoginBeforeActivity.class)), phone);
    }

    private static Activity loginScreen(Activity before, String phone) {
        type(before, R.id.act_login_before_phonenum, phone);
        ((CheckBox) before.findViewById(R.id.act_login_before_checkbox)).setChecked(true);
        click(before, R.id.act_login_before_nextstep);
        return AppDriver.launch(started(LoginActivity.class));
    }

    /** Switches the login screen to SMS code or password mode (it opens in the mode last used). */
    private static void mode(Activity login, boolean sms) {
        if ((login.findViewById(R.id.act_login_sms_code).getVisibility() == View.VISIBLE) != sms) {
            click(login, R.id.act_login_checkbox);
        }
    }

    /** Logs in by password through the login screen. */
    private static Activity passwordLogin(String phone, String password) {
        Activity login = loginScreen(phone);
        mode(login, false);
        type(login, R.id.act_login_pwd, password);
        click(login, R.id.act_login_login);
        return login;
    }

    @Test
    public void unknownPhoneSignsUpWithSmsCodeAndPassword() {
        String phone = "13900000001";
        Activity login = loginScreen(phone);
        mode(login, true);
        click(login, R.id.act_login_send_sms);
        String code = AccountState.smsCode(phone);
        assertNotNull(code);
        type(login, R.id.act_login_sms_code, code);
        click(login, R.id.act_login_login);

        Intent pwdSetting = started(PwdSettingActivity.class);
        assertNotNull(pwdSetting.getStringExtra("ticket"));
        Activity setting = AppDriver.launch(pwdSetting);
        type(setting, R.id.act_setting_pwd_pwd, "newpass123");
        click(setting, R.id.act_setting_pwd_next_step);

        assertEquals("newpass123", AccountState.password(phone));
        assertTrue(UserModelManager.getInstance().isLogin());
    }

    @Test
    public void wrongSmsCodeLogsNobodyIn() {
        Activity login = loginScreen("13800000000");
        mode(login, true);
        click(login, R.id.act_login_send_sms);
        type(login, R.id.act_login_sms_code, "000000".equals(AccountState.smsCode("13800000000")) ? "111111" : "000000");
        click(login, R.id.act_login_login);
        assertFalse(UserModelManager.getInstance().isLogin());
    }

    @Test
    public void passwordLoginRefusesWrongPasswordThenLogsIn() {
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
        clickDialogButton(settings.getString(R.string.common_confirm));
        assertFalse(UserModelManager.getInstance().isLogin());
    }

    @Test
    public void expiredSessionAsksToLogInAgain() {
        AppDriver.login();
        AccountState.expireSessions("13800000000");
        Activity change = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ChangeLoginPwdActivity.class));
        type(change, R.id.act_change_login_pwd_old_pwd, "abc123456");
        type(change, R.id.act_change_login_pwd_new_pwd, "abc1234567");
        type(change, R.id.act_change_login_pwd_new_pwd_again, "abc1234567");
        click(change, R.id.act_change_login_pwd_submit);

        assertFalse(UserModelManager.getInstance().isLogin());
        clickDialogButton(change.getString(R.string.common_confirm));
        started(LoginActivity.class);
        assertEquals("abc123456", AccountState.password("13800000000"));
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        String phone = "13900000002";
        AccountState.addAccount(phone, "oldpass123", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class);
        intent.putExtra(LoginActivity.Companion.getForgetPhoneKey(), phone);
        Activity forget = AppDriver.launch(intent);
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
        type(change, R.id.act_change_login_pwd_old_pwd, "notmine123");
        type(change, R.id.act_change_login_pwd_new_pwd, "newpass789");
        type(change, R.id.act_change_login_pwd_new_pwd_again, "newpass789");
        click(change, R.id.act_change_login_pwd_submit);
        assertEquals("oldpass123", AccountState.password(phone));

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
        type(change, R.id.act_change_login_pwd_old_pwd, "112233");
        type(change, R.id.act_change_login_pwd_new_pwd, "445566");
        type(change, R.id.act_change_login_pwd_new_pwd_again, "445566");
        click(change, R.id.act_change_login_pwd_submit);
        assertEquals("445566", AccountState.dealPassword(phone));
    }

    @Test
    public void partnerTicketSignsIn() {
        AppDriver.login();
        Activity author = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), AuthorLoginActivity.class));
        click(author, R.id.bt_author_sure);
        Intent toPartner = AppDriver.nextStarted();
        assertNotNull(toPartner);
        String ticket = toPartner.getStringExtra("ticket");
        assertNotNull(ticket);

        UserModelManager.getInstance().logOut(RuntimeEnvironment.getApplication());
        ActivityController<LoginBeforeActivity> before = Robolectric.buildActivity(LoginBeforeActivity.class).setup();
        Intent back = new Intent(RuntimeEnvironment.getApplication(), LoginBeforeActivity.class);
        back.putExtras(toPartner.getExtras());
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
        String form = bankPage.getStringExtra(WebFragment.KEY_POST_DATA);
        assertNotNull(form);
        assertFalse(AccountState.depositOpened(phone));

        // the web page posts the form to the bank (the stand-in's gateway page)
        HttpURLConnection bank = (HttpURLConnection) new URL(AppDriver.backend() + "/bank/gateway").openConnection();
        bank.setDoOutput(true);
        try (OutputStream out = bank.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, bank.getResponseCode());
        assertTrue(AccountState.depositOpened(phone));
    }

    @Test
    public void thirdPartySignInIsLinkedToOneAccountOnly() {
        AccountState.addAccount("13900000006", "oldpass123", null);
        AccountState.addAccount("13900000007", "oldpass123", null);
        passwordLogin("13900000006", "oldpass123");
        Activity relate = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), AccountRelateActivity.class));
        click(relate, R.id.ll_uc_relate_wechat);
        assertNotNull(AccountState.linkedUser("13900000006", "wechat"));

        UserModelManager.getInstance().logOut(RuntimeEnvironment.getApplication());
        passwordLogin("13900000007", "oldpass123");
        relate = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), AccountRelateActivity.class));
        click(relate, R.id.ll_uc_relate_wechat);
        assertNull(AccountState.linkedUser("13900000007", "wechat"));
    }

    @Test
    public void qqSignInIsLinkedByLoggingInToTheAccount() {
        String phone = "13900000008";
        AccountState.addAccount(phone, "oldpass123", null);
        Activity before = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), LoginBeforeActivity.class));
        click(before, R.id.third_party_login_qq);
        Intent toChoice = started(ThirdPartyLoginActivity.class);
        Activity choice = AppDriver.launch(toChoice);
        click(choice, R.id.third_party_to_relate);
        shadowOf(before).receiveResult(toChoice, 1011, shadowOf(choice).getResultIntent());

        Activity login = loginScreen(before, phone);
        mode(login, false);
        type(login, R.id.act_login_pwd, "oldpass123");
        click(login, R.id.act_login_login);
        assertTrue(UserModelManager.getInstance().isLogin());
        assertNotNull(AccountState.linkedUser(phone, "qq"));
    }
}
