package com.fennoria.p2p.tnp2p;

import static com.fennoria.p2p.tnp2p.AppDriver.balance;
import static com.fennoria.p2p.tnp2p.AppDriver.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import com.fennoria.backend.AccountState;
import com.fennoria.p2p.tnp2p.activity.InviteRecordActivity;
import com.fennoria.p2p.tnp2p.activity.LicaijinActivity;
import com.fennoria.p2p.tnp2p.activity.VerifyPhoneWithdrawActivity;
import com.fennoria.p2p.tnp2p.activity.WithdrawResultActivity;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.ConfigJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.SecurityTicketJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.WithdrawCardJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Rewards (the invite record, the trial funds) and the old-generation withdrawal's SMS step against
 * the stand-in backend, behind the demo user's login and the config the splash loads.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsMoneyJobsTest {

    /**
     * The demo user; its invite code and phone link the direct requests to what the screens show.
     */
    private UserModel demo;

    @Before
    public void loggedInWithConfig() {
        demo = AppDriver.login();
        ConfigModelManager.getInstance().saveConfig(request(ConfigJsonBodyModel.class,
                ApiRequestBuilder.getInstance().buildConfigParams()).body.config);
    }

    private static Activity open(Intent intent) {
        // Lets the screen's requests return before it is read.
        Activity activity = AppDriver.launch(intent);
        AppDriver.idle(1500);
        return activity;
    }

    @Test
    public void inviteRecordListsTheFriendsRegisteredWithTheInviteCode() {
        ApiRequestBuilder api = ApiRequestBuilder.getInstance();
        String friend = "13900000077";
        // Registering takes three steps: an SMS code for REGISTER, a security ticket for the
        // correct code, then registration with that ticket and the demo user's invite code.
        request(BaseJsonModel.class, api.getSmsCodeParams(friend, "REGISTER"));
        String ticket = request(SecurityTicketJsonBodyModel.class,
                api.verifySmsCodeParams(friend, AccountState.smsCode(friend))).body.securityTicket.ticket;
        request(BaseJsonModel.class, api.buildRegisterParams(ticket, "abc123456", demo.inviteCode, "", "", ""));

        Activity record = open(new Intent(RuntimeEnvironment.getApplication(), InviteRecordActivity.class));
        RecyclerView list = record.findViewById(R.id.rv);
        // The one friend registered above is the only entry.
        assertEquals(1, list.getAdapter().getItemCount());
        // The RecyclerView creates no row views until it is measured and laid out, and those rows
        // are what visibleTexts reads.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The friend's number 13900000077 is shown with only its first three and last four digits:
        // 139****0077.
        assertTrue(AppDriver.visibleTexts(list).toString(), AppDriver.visibleTexts(list).contains("139****0077"));
    }

    @Test
    public void trialFundsAreListedByStatus() {
        Activity licaijin = open(new Intent(RuntimeEnvironment.getApplication(), LicaijinActivity.class));
        ListView list = ((PullToRefreshListView) licaijin.findViewById(R.id.lv_coupon)).getRefreshableView();
        // The list's adapter also counts the pull-to-refresh header views, so they are taken off:
        // one trial fund in the first tab.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        licaijin.findViewById(R.id.rb_coupon_2).performClick();
        AppDriver.idle(1500);
        // The second tab lists none; the same ListView is reused after the tab switch.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }

    /**
     * The SMS step of the withdrawal without custodial mode, opened with the extras the withdraw screen gives it: the
     * ticket of the withdrawal applied for from the bound card.
     */
    private static Activity verifyWithdrawal(String amount) {
        ApiRequestBuilder api = ApiRequestBuilder.getInstance();
        // Applies from the first card the backend returns for the account.
        long card = request(WithdrawCardJsonBodyModel.class, api.bankCardParams()).body.bankCardResults.get(0).id;
        // Applying for the withdrawal gives the ticket that the SMS screen confirms; the money is
        // not taken yet.
        String ticket = request(SecurityTicketJsonBodyModel.class, api.withdrawParams(card, amount, "")).body.securityTicket.ticket;
        return open(new Intent(RuntimeEnvironment.getApplication(), VerifyPhoneWithdrawActivity.class)
                .putExtra("ticket", ticket).putExtra("money", amount).putExtra("withdrawFee", "0.00元"));
    }

    @Test
    public void theSmsCodeConfirmsTheWithdrawalAndTakesItFromTheBalance() {
        double before = balance();
        Activity verify = verifyWithdrawal("300.00");
        ((EditText) verify.findViewById(R.id.et_verigyphone)).setText(AccountState.smsCode(demo.phone));
        verify.findViewById(R.id.bt_verifyphone).performClick();
        AppDriver.idle(1500);
        // The correct code starts the result screen.
        Intent result = AppDriver.nextStarted();
        assertEquals(WithdrawResultActivity.class.getName(), result.getComponent().getClassName());
        // Only the confirmed code takes the amount from the balance, for example 1000 before gives
        // 700.
        assertEquals(before - 300, balance(), 0.001);
        Activity shown = open(result);
        // The result screen shows the amount with the 元 unit.
        assertTrue(AppDriver.visibleTexts(shown.getWindow().getDecorView()).contains("300.00元"));
    }

    @Test
    public void aWrongSmsCodeLeavesTheBalance() {
        double before = balance();
        Activity verify = verifyWithdrawal("300.00");
        ((EditText) verify.findViewById(R.id.et_verigyphone)).setText("000000".equals(AccountState.smsCode(demo.phone)) ? "111111" : "000000");
        verify.findViewById(R.id.bt_verifyphone).performClick();
        AppDriver.idle(1500);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open for another try, and the balance is unchanged.
        assertFalse(verify.isFinishing());
        assertEquals(before, balance(), 0.001);
    }
}
