package com.fennoria.p2p.tnp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import com.fennoria.p2p.tnp2p.activity.ChooseSubjectActivity;
import com.fennoria.p2p.tnp2p.activity.deposit.recharge.DepositRechargeActivity;
import com.fennoria.p2p.tnp2p.activity.shengxibao.ShengXiBaoTransferInActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ShengXiBao transfer-in: an amount above the account's balance sends the user to recharge the shortfall. The subject
 * chooser (nothing in the app starts it; opened with the product id it reads) returns what the ticked subjects hold.
 */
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

    @Test
    public void choosingASubjectReturnsItsRemainingAmountToTheCaller() {
        AppDriver.login();
        Activity chooser = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ChooseSubjectActivity.class)
                .putExtra("id", 1002L));
        AppDriver.idle(1500);
        ListView list = ((PullToRefreshListView) chooser.findViewById(R.id.lv_choosesubject)).getRefreshableView();
        // the first row after the headers: the one loan still open, 腾信宝 第2001期 with 84000 left
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        chooser.findViewById(R.id.bt_choosesubject).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(84000, shadowOf(chooser).getResultIntent().getDoubleExtra("remain", 0), 0.001);
    }
}
