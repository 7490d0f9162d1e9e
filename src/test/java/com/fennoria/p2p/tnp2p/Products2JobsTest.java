package com.fennoria.p2p.tnp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import com.fennoria.p2p.tnp2p.activity.deposit.recharge.DepositRechargeActivity;
import com.fennoria.p2p.tnp2p.activity.shengxibao.ShengXiBaoTransferInActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ShengXiBao transfer-in: an amount above the account's balance sends the user to recharge the shortfall. */
@RunWith(RobolectricTestRunner.class)
public class Products2JobsTest {

    @Test
    public void transferInAboveBalanceAsksToRechargeTheShortfall() {
        AppDriver.backend();
        AppDriver.login();
        Activity screen = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ShengXiBaoTransferInActivity.class));
        AppDriver.idle(1500);
        ((EditText) screen.findViewById(R.id.act_shengxibao_in_money)).setText("60000");
        ((CompoundButton) screen.findViewById(R.id.act_shengxibao_in_cb)).setChecked(true);
        screen.findViewById(R.id.act_shengxibao_in_submit).performClick();
        Intent next;
        do {
            next = AppDriver.nextStarted();
        } while (next != null && !DepositRechargeActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(next);
        // the demo account holds 50000
        assertEquals(10000.0, next.getDoubleExtra("recharge_money", 0), 0.001);
    }
}
