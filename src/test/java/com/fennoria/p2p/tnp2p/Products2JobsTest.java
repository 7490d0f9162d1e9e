package com.fennoria.p2p.tnp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.fennoria.backend.HoldingState;
import com.fennoria.p2p.tnp2p.activity.ChooseSubjectActivity;
import com.fennoria.p2p.tnp2p.activity.PaySuccessActivity;
import com.fennoria.p2p.tnp2p.activity.myInvestment.MyInvestmentNewActivity;
import com.fennoria.p2p.tnp2p.activity.pay.AutoToolPayActivity;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.activity.product.autool.AutoToolActivity;
import com.fennoria.p2p.tnp2p.fragment.SecondFragment;
import com.fennoria.p2p.tnp2p.fragment.first.FirstFragment;
import com.fennoria.p2p.tnp2p.model.BaseProductModel;
import com.fennoria.p2p.tnp2p.model.UserJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.YunYingJsonBodyModel;
import com.fennoria.p2p.tnp2p.view.SharePaySuccessBView;
import com.google.gson.Gson;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.view.chart.DashBoardView;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import com.fennoria.p2p.tnp2p.activity.RechargeActivity;
import com.fennoria.p2p.tnp2p.activity.shengxibao.ShengXiBaoTransferInActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * ShengXiBao transfer-in: an amount above the account's balance sends the user to recharge the shortfall. The subject
 * chooser (nothing in the app starts it; opened with the product id it reads) returns what the ticked subjects hold.
 * The auto-invest tool opens from its plan list row with its rate for each term.
 */
@RunWith(RobolectricTestRunner.class)
public class Products2JobsTest {

    /** The tab pages are singletons of the app; each test's main screen gets its own. */
    @Before
    public void freshTabPages() throws Exception {
        for (Class<?> page : new Class<?>[] {FirstFragment.class, SecondFragment.class}) {
            for (String name : new String[] {"mFirstFragment", "instance"}) {
                try {
                    java.lang.reflect.Field field = page.getDeclaredField(name);
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (NoSuchFieldException e) {
                    // the other page's name
                }
            }
        }
    }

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
        } while (next != null && !RechargeActivity.class.getName().equals(next.getComponent().getClassName()));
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

    /** Taps the row of the product tab's plan list that shows the product; answers the screen it starts. */
    static Intent tapPlanRow(Activity main, String name) {
        ((MainActivity) main).selectTab(1);
        for (int tries = 0; tries < 10; tries++) {
            AppDriver.idle(500);
            Intent started = tapRow(main.getWindow().getDecorView(), name);
            if (started != null) {
                return started;
            }
        }
        throw new AssertionError(name + " not in the plan list");
    }

    private static Intent tapRow(View v, String name) {
        if (v instanceof ListView) {
            ListView list = (ListView) v;
            for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
                Object row = list.getItemAtPosition(i);
                if (row instanceof BaseProductModel && name.equals(((BaseProductModel) row).getProductName())) {
                    list.performItemClick(null, i, list.getItemIdAtPosition(i));
                    AppDriver.idle(300);
                    return AppDriver.nextStarted();
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Intent started = tapRow(((ViewGroup) v).getChildAt(i), name);
            if (started != null) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void theAutoInvestToolOpensFromItsRowWithItsRates() {
        AppDriver.login();
        double before = AppDriver.balance();
        Activity main = AppDriver.start();
        Intent tool = tapPlanRow(main, "智投宝 12个月");
        assertEquals(AutoToolActivity.class.getName(), tool.getComponent().getClassName());
        // the row's own 立即申购 opens the tool's pay screen too
        TextView subscribe = ProductJobsTest.planRow(main, "智投宝 12个月").findViewById(R.id.item_product_buy);
        assertEquals("立即申购", subscribe.getText().toString());
        subscribe.performClick();
        Intent rowPay = AppDriver.nextStarted();
        assertNotNull("立即申购 of the row opened nothing", rowPay);
        assertEquals(AutoToolPayActivity.class.getName(), rowPay.getComponent().getClassName());
        Activity screen = AppDriver.launch(tool);
        AppDriver.idle(1500);
        List<String> texts = AppDriver.visibleTexts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.toString().contains("800,000.00"));
        // 立即申购 opens the tool's pay screen; an amount under the minimum is refused there, then two buys go through
        Activity pay = autoToolPayScreen(screen);
        payAutoTool(pay, "500");
        assertNull(AppDriver.nextStarted());
        assertEquals("不能小于最小投资金额（1,000.00元）", ShadowToast.getTextOfLatestToast());
        // the rate its dial shows for the tool's own term, 12 months, is the rate each buy books: amount × rate × 360 / 365
        ((DashBoardView) screen.findViewById(R.id.act_decuce_dashboard)).setCurrentIndex(11);
        String rate = ((TextView) screen.findViewById(R.id.act_product_details_interest_min)).getText().toString();
        for (int amount : new int[]{1000, 2000}) {
            payAutoTool(amount == 1000 ? pay : autoToolPayScreen(screen), String.valueOf(amount));
            Intent success = AppDriver.nextStarted();
            assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
            List<String> steps = AppDriver.visibleTexts(AppDriver.launch(success).getWindow().getDecorView());
            String income = steps.stream().filter(text -> text.startsWith("预期收益")).findFirst().get(); // 开始计息's step
            // the amounts in two decimals, as the screens' others: 投资1000.00元, 预期收益78.90元 (1000 × 8% × 360 / 365 = 78.904...)
            assertTrue(steps.toString(), steps.contains("投资" + amount + ".00元"));
            assertEquals(String.format("预期收益%.2f元", amount * Double.parseDouble(rate.replace("%", "")) / 100 * 360 / 365), income);
        }
        assertEquals(before - 3000, AppDriver.balance(), 0.001);
        // the holding is in my investments, and its row opens its details: bought today it is worth its principal (nothing
        // earned before 开始计息, the next day), at the rate of the dial, and its exit pays the principal less the 0.5% fee
        Activity mine = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MyInvestmentNewActivity.class));
        AppDriver.idle(2000);
        for (int amount : new int[]{1000, 2000}) {
            Activity details = autoToolDetails(mine, amount);
            texts = AppDriver.visibleTexts(details.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("智投宝 12个月"));
            assertEquals(AppFormatUtils.formatNumber(amount), ((TextView) details.findViewById(R.id.header_investment_details_benefit)).getText().toString());
            assertEquals(rate, ((TextView) details.findViewById(R.id.fra_zhidongtou_part2_rate)).getText().toString());
            details.findViewById(R.id.fra_zhidongtou_part4_exit).performClick();
            Activity quit = AppDriver.launch(AppDriver.nextStarted());
            AppDriver.idle(1500);
            assertEquals(AppFormatUtils.formatNumber(amount * 0.995), ((TextView) quit.findViewById(R.id.act_zhidongtou_quit_request_amount)).getText().toString().replace("元", ""));
        }
        // 1,000 of 月利升 and of 生息宝 bought beside them, as their own tests buy them
        for (long plan : new long[]{1003, 3002}) {
            AppDriver.request(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().getInvestParams(plan, "PLAN_REQUEST", "1000", "123456", ""));
        }
        // bought 30 days ago, it has earned 29 days: 2000 × 8% × 29 / 365 = 12.712..., cut to 12.71
        HoldingState.backdate("13800000000", 30);
        assertEquals("2,012.71", ((TextView) autoToolDetails(mine, 2000).findViewById(R.id.header_investment_details_benefit)).getText().toString());
        // the 我的 tab's 累计收益 is what each has earned (the account's holdings from before start today: 0): 12.71,
        // 1000 × 8% × 29 / 365 = 6.356... cut to 6.35, 月利升 its first month's tier rate 1000 × 6% × 29 / 365 = 4.767...
        // cut to 4.76, 生息宝 its income of the 30 days held 1000 × 4.5% × 30 / 365 = 3.698... rounded to 3.70: 27.52
        ((MainActivity) main).selectTab(2);
        AppDriver.idle(1500);
        assertEquals("27.52", ((TextView) main.findViewById(R.id.fra_third_benefit)).getText().toString());
        // 昨日收益: 27.52 less the same to yesterday, a day fewer: 12.27 + 6.13 + 4.60 + 3.58 (29 days: 3.575...) = 26.58
        assertEquals("0.94", ((TextView) main.findViewById(R.id.fra_third_dailyIncome)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTapOnTheShareViewsDetailLinkOpensTheLinkOnce() throws Exception {
        String base = AppDriver.backend();
        Activity screen = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        SharePaySuccessBView share = new SharePaySuccessBView(screen);
        screen.setContentView(share);
        List<String> opened = new ArrayList<>();
        share.setOnClickShareListener(new SharePaySuccessBView.OnClickShareListener() {
            @Override
            public void onShareClick() {
            }

            @Override
            public void onLinkClick(String link) {
                opened.add(link);
            }
        });
        AppDriver.idle(1500);
        // the stand-in's operations config has no type-B share entry: the view is handed one as its loader would
        YunYingJsonBodyModel config = new Gson().fromJson("{\"body\":{\"TradeSuccessShareImageTypeB\":{\"Content\":\"邀请好友一起出借\","
                + "\"LinkUrl\":\"" + base + "/share/rule.html\",\"ImageUrl\":\"" + base + "/operate/float.png\"}}}", YunYingJsonBodyModel.class);
        Method handle = SharePaySuccessBView.class.getDeclaredMethod("handleOperateConfig", YunYingJsonBodyModel.class);
        handle.setAccessible(true);
        handle.invoke(share, config);
        AppDriver.idle(300);
        // one tap in the middle of the appended 查看详情>, then one on the content's own text: each opens the link once
        TextView content = share.findViewById(R.id.share_content);
        tapAt(content, content.getText().length() - 3);
        tapAt(content, 1);
        assertEquals(java.util.Arrays.asList(base + "/share/rule.html", base + "/share/rule.html"), opened);
    }

    /** One tap on the text view at the middle of the character at that offset. */
    private static void tapAt(TextView text, int at) {
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(at);
        float x = text.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(at) + layout.getPrimaryHorizontal(at + 1)) / 2;
        float y = text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idle(300);
    }

    /** The details of the auto-invest holding of that amount, from its row in my investments. */
    private static Activity autoToolDetails(Activity mine, double amount) {
        HoldingsMoreJobsTest.holdingRowView(mine, amount, R.id.item_my_investment_details).performClick();
        Activity details = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(2000);
        return details;
    }

    private static Activity autoToolPayScreen(Activity tool) {
        tool.findViewById(R.id.act_product_details_drawup).performClick();
        Intent pay = AppDriver.nextStarted();
        assertNotNull("立即申购 opened nothing", pay);
        assertEquals(AutoToolPayActivity.class.getName(), pay.getComponent().getClassName());
        Activity screen = AppDriver.launch(pay);
        AppDriver.idle(1500);
        return screen;
    }

    /** Types the amount on the pay screen, agrees and pays (in the app's deposit mode the bank confirms). */
    private static void payAutoTool(Activity pay, String amount) {
        ((EditText) pay.findViewById(R.id.act_product_details_total_money)).setText(amount);
        ((CompoundButton) pay.findViewById(R.id.cb_pay)).setChecked(true);
        pay.findViewById(R.id.bt_pay_pay).performClick();
        AppDriver.idle(1500);
    }
}
