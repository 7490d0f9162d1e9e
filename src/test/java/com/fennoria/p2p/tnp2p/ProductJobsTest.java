package com.fennoria.p2p.tnp2p;

import static com.fennoria.p2p.tnp2p.AppDriver.balance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.fennoria.p2p.tnp2p.model.ConfigJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.activity.ChooseCouponActivity;
import com.fennoria.p2p.tnp2p.activity.InvestmentHistoryActivity;
import com.fennoria.p2p.tnp2p.activity.PaySuccessActivity;
import com.fennoria.p2p.tnp2p.activity.WebActivity;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.activity.pay.YDCPayActivity;
import com.fennoria.p2p.tnp2p.activity.product.youdingcun.ProductDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.shengxibao.ShengXiBaoActivity;
import com.fennoria.p2p.tnp2p.activity.shengxibao.ShengXiBaoTransferOutActivity;
import com.fennoria.p2p.tnp2p.activity.shengxibao.ShengXiBaoTransferYDCActivity;
import com.fennoria.p2p.tnp2p.fragment.ProductFragment;
import com.fennoria.p2p.tnp2p.fragment.SecondFragment;
import com.fennoria.p2p.tnp2p.fragment.first.FirstFragment;
import com.activeandroid.query.Select;
import com.fennoria.backend.HoldingState;
import com.fennoria.p2p.tnp2p.model.BaseProductModel;
import com.fennoria.p2p.tnp2p.model.ClockModel;
import com.fennoria.p2p.tnp2p.model.CouponJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.CouponModel;
import com.fennoria.p2p.tnp2p.model.PlanDetailJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.ProductModel;
import com.fennoria.p2p.tnp2p.model.UserJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.model.ShengXiBaoLisBodyModel;
import com.fennoria.p2p.tnp2p.model.enterprise.EnterpriseModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab's products and buying one with the balance and the trade password. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    /** The tab pages are singletons of the app; each test's main screen gets its own. */
    @Before
    public void freshTabPages() throws Exception {
        for (Class<?> page : new Class<?>[] {FirstFragment.class, SecondFragment.class}) {
            for (String name : new String[] {"mFirstFragment", "instance"}) {
                try {
                    Field field = page.getDeclaredField(name);
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (NoSuchFieldException e) {
                    // the other page's name
                }
            }
        }
    }

    /** The row of the home list that shows the product, scrolling the list down to it. */
    private static View homeRow(Activity main, String name) {
        RecyclerView list = main.findViewById(R.id.lv_products);
        list.scrollToPosition(0);
        AppDriver.idle(200);
        for (int tries = 0; tries < 20; tries++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.item_product_name);
                if (title != null && name.contentEquals(title.getText())) {
                    return list.getChildAt(i);
                }
            }
            list.scrollBy(0, list.getHeight() / 2);
            AppDriver.idle(200);
        }
        throw new AssertionError(name + " not on the home tab");
    }

    private static View withText(View v, String text) {
        return AppDriver.find(v, x -> x instanceof TextView && text.contentEquals(((TextView) x).getText()));
    }

    /**
     * From the home tab's buy button to the pay screen, the amount typed, agreed, paid (in the app's deposit mode the
     * bank confirms: no trade password is asked).
     */
    private static Activity buyFromHome(String product, String amount) {
        Activity screen = payScreen(product, amount);
        ((CompoundButton) screen.findViewById(R.id.cb_pay)).setChecked(true);
        screen.findViewById(R.id.bt_pay_pay).performClick();
        AppDriver.idle(1500);
        return screen;
    }

    /** From the home tab's buy button to the pay screen, the amount typed. */
    private static Activity payScreen(String product, String amount) {
        Activity main = AppDriver.start();
        AppDriver.idle(1500);
        homeRow(main, product).findViewById(R.id.item_product_buy).performClick();
        Intent pay = AppDriver.nextStarted();
        assertEquals(YDCPayActivity.class.getName(), pay.getComponent().getClassName());
        Activity screen = AppDriver.launch(pay);
        AppDriver.idle(1500);
        ((EditText) screen.findViewById(R.id.act_product_details_total_money)).setText(amount);
        return screen;
    }

    @Test
    public void homeTabShowsTheProductsOfTheStandIn() {
        Activity main = AppDriver.start();
        AppDriver.idle(1500);
        View plan = homeRow(main, "优定存 90天");
        assertEquals("6.50%~7.20%", ((TextView) plan.findViewById(R.id.item_product_rate)).getText().toString());
        assertEquals("立即投资", ((TextView) plan.findViewById(R.id.item_product_buy)).getText().toString());
        homeRow(main, "月利升 180天");
        // 在售产品: the products of products.json with something left, 8 of 12 (1005, 2000, 2002 and 1006 have none)
        assertNotNull(withText(main.getWindow().getDecorView(), "在售产品\n8个"));
        // 累计成交: totalAmount − remainAmount of products.json, the plan waiting for its sale (1006) left out:
        // 180,000 + 750,000 + 900,000 + 400,000 + 500,000 + 116,000 + 300,000 + 100,000 + 250,000 + 30,000 + 200,000
        // = 3,726,000, and what this class's tests run before bought of 1002 and 1003 (their remain under 1,250,000, 2,100,000)
        double bought = 1250000 + 2100000;
        for (long id : new long[] {1002, 1003}) {
            bought -= AppDriver.request(PlanDetailJsonBodyModel.class,
                    ApiRequestBuilder.getInstance().buildPlanDetailParams(id, 0)).body.planDetail.remainAmount;
        }
        String sold = "累计成交\n" + AppFormatUtils.formatNumber(3726000 + bought) + "元";
        assertNotNull(sold, withText(main.getWindow().getDecorView(), sold));
    }

    /** The home's 累计成交, once the home is shown again after a buy, counts the buy. */
    @Test
    public void theHomeHeaderShowsTheSalesOfItsLatestLoad() {
        Activity main = AppDriver.start();
        AppDriver.idle(1500);
        double sold = homeSales(main);
        AppDriver.login();
        AppDriver.request(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().getInvestParams(1002, "PLAN_REQUEST", "1000", "123456", ""));
        UserModelManager.getInstance().logOut(main);
        ((MainActivity) main).selectTab(1);
        AppDriver.idle(1000);
        ((MainActivity) main).selectTab(0);
        AppDriver.idle(2000);
        assertEquals(sold + 1000, homeSales(main), 0.001);
    }

    private static double homeSales(Activity main) {
        View sold = AppDriver.find(main.getWindow().getDecorView(),
                v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().startsWith("累计成交\n"));
        assertNotNull("no 累计成交 on the home tab", sold);
        return Double.parseDouble(((TextView) sold).getText().toString().replaceAll("[^0-9.]", ""));
    }

    /** A product card's buy button opens, for a logged-in user, the plan's pay screen; the card its detail. */
    @Test
    public void aProductCardsBuyButtonOpensThePayScreen() {
        AppDriver.login();
        MainActivity main = (MainActivity) AppDriver.start();
        AppDriver.idle(1500);
        ProductModel plan = new ProductModel();
        plan.id = 1002;
        plan.type = "PLAN_REQUEST";
        plan.planType = "YDC";
        plan.title = "优定存 90天";
        plan.remainAmount = 1000;
        ProductFragment card = ProductFragment.newInstance(plan);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        AppDriver.idle(500);
        while (AppDriver.nextStarted() != null) {
            // what the start left
        }
        card.getView().findViewById(R.id.bt_firstproduct).performClick();
        Intent pay = AppDriver.nextStarted();
        assertNotNull("the buy button opened nothing", pay);
        assertEquals(YDCPayActivity.class.getName(), pay.getComponent().getClassName());
        // the card itself opens the plan's detail with the plan
        AppDriver.idle(1000);
        card.getView().findViewById(R.id.rl_product).performClick();
        Intent detail = AppDriver.nextStarted();
        assertEquals(ProductDetailsActivity.class.getName(), detail.getComponent().getClassName());
        ProductModel shown = detail.getParcelableExtra("INTENT_DATA");
        assertNotNull("the detail gets no plan", shown);
        assertEquals(1002, shown.id);
    }

    @Test
    public void homeShowsTheOperationsFloatViewAndAdDialog() {
        AppDriver.login();
        Activity main = AppDriver.start();
        AppDriver.idle(2000);
        assertTrue(main.findViewById(R.id.iv_float_operator).hasOnClickListeners());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad != null && ad.isShowing());
    }

    @Test
    public void theProductTabListsThePlans() {
        Activity main = AppDriver.start();
        AppDriver.idle(1000);
        ((MainActivity) main).selectTab(1);
        AppDriver.idle(1500);
        List<String> texts = AppDriver.visibleTexts(main.findViewById(R.id.act_main_frame));
        assertTrue(texts.toString(), texts.contains("腾信宝 第2001期"));
        assertTrue(texts.toString(), texts.contains("8.50%"));
        // 月利升's tiers count months
        texts = AppDriver.visibleTexts(planRow(main, "月利升 180天"));
        assertTrue(texts.toString(), texts.contains("1~6个月"));
        // the plan waiting for its sale shows its sale time (not 售罄) and takes a reminder for it
        View waiting = planRow(main, "优定存 60天");
        texts = AppDriver.visibleTexts(waiting);
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith(":00开售")) && !texts.contains("售罄"));
        waiting.findViewById(R.id.ll_clock_click).performClick();
        assertAlarmBeforeTheSale(main);
    }

    /** The row of the product tab's plan list that shows the product, the list scrolled to it. */
    static View planRow(Activity main, String name) {
        ListView plans = (ListView) AppDriver.find(main.findViewById(R.id.act_main_frame), v -> v instanceof ListView
                && ((ListView) v).getCount() > 0 && ((ListView) v).getItemAtPosition(((ListView) v).getCount() - 1) instanceof EnterpriseModel);
        for (int i = 0; i < plans.getCount(); i++) {
            Object item = plans.getItemAtPosition(i);
            if (item instanceof BaseProductModel && name.equals(((BaseProductModel) item).getProductName())) {
                plans.setSelection(i);
                AppDriver.idle(500);
                return plans.getChildAt(i - plans.getFirstVisiblePosition());
            }
        }
        throw new AssertionError(name + " not in the plan list");
    }

    /** The reminder's alarm: 5 minutes before the sale time of the countdown the app fetched (saved with the reminder). */
    private static void assertAlarmBeforeTheSale(Activity main) {
        AppDriver.idle(1000);
        assertEquals("新标开卖前5分钟将收到Push消息提醒", ShadowToast.getTextOfLatestToast());
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertNotNull("no alarm set", alarm);
        assertEquals("ACTION_CLOCK", shadowOf(alarm.operation).getSavedIntent().getAction());
        long sale = new Select().from(ClockModel.class).<ClockModel>executeSingle().time;
        assertEquals(sale - 5 * 60000, alarm.triggerAtTime, 3 * 60000);
    }

    @Test
    public void aHomeRowOpensThePlanDetail() {
        Activity main = AppDriver.start();
        AppDriver.idle(1500);
        homeRow(main, "月利升 180天").findViewById(R.id.item_productnew_slide).performClick();
        Intent detail = AppDriver.nextStarted();
        assertEquals(ProductDetailsActivity.class.getName(), detail.getComponent().getClassName());
        Activity screen = AppDriver.launch(detail);
        AppDriver.idle(1500);
        List<String> texts = AppDriver.visibleTexts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("月利升 180天"));
        // a tiered plan has no ruler: none of the calculator's views, its tier chart's entry instead
        assertTrue(texts.toString(), texts.contains("阶梯收益说明 >") && !texts.contains("出借金额(元), 拖动标尺计算收益")
                && !texts.contains("10000") && !texts.contains("预期收益(元):"));
        // its tier note: each month's rate of its tier chart, 6% rising to 8%; a plan of one rate has none
        assertEquals("按持有月份计息：第1个月6.00%，第2个月6.40%，第3个月6.80%，第4个月7.20%，第5个月7.60%，第6个月8.00%",
                ((TextView) screen.findViewById(R.id.tv_product_details_tiered_msg)).getText().toString());
        ProductDetailsActivity.Companion.start(main, 1002, "YDC");
        Activity fixed = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(1500);
        assertEquals("", ((TextView) fixed.findViewById(R.id.tv_product_details_tiered_msg)).getText().toString());
    }

    @Test
    public void thePlanDetailListsItsLoansAndAnEmptyInvestorList() {
        AppDriver.login();
        Activity main = AppDriver.start();
        AppDriver.idle(1500);
        homeRow(main, "月利升 180天").findViewById(R.id.item_productnew_slide).performClick();
        Activity detail = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(1500);
        // each link row opens its page of the stand-in
        assertOpensPages(detail, R.id.act_product_details_project_introduction, R.id.act_product_details_investment_records,
                R.id.act_product_details_common_problem);
        detail.findViewById(R.id.act_product_details_project_scope).performClick();
        Activity scope = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(1500);
        List<String> texts = AppDriver.visibleTexts(scope.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("腾信宝 第2001期"));
        detail.findViewById(R.id.act_product_details_invest_history).performClick();
        Intent investors = AppDriver.nextStarted();
        assertEquals(InvestmentHistoryActivity.class.getName(), investors.getComponent().getClassName());
        // nobody has bought 月利升 yet: the list says so
        Activity list = AppDriver.launch(investors);
        AppDriver.idle(1500);
        assertEquals(View.VISIBLE, list.findViewById(R.id.prompt).getVisibility());
    }

    /** Each of the rows, tapped, opens a page of the stand-in. */
    static void assertOpensPages(Activity screen, int... rows) {
        for (int row : rows) {
            screen.findViewById(row).performClick();
            Intent page = AppDriver.nextStarted();
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra(WebActivity.EXTRA_URL), page.getStringExtra(WebActivity.EXTRA_URL).startsWith(AppDriver.backend() + "/"));
            // the screen takes one tap a second
            AppDriver.idle(1000);
        }
    }

    @Test
    public void buyingAPlanTakesTheAmountOffTheBalance() {
        AppDriver.login();
        double before = balance();
        Activity pay = buyFromHome("优定存 90天", "1000");
        // 1000 at 7.2% for 90 of the config's 365 interest days
        assertEquals("17.75元", ((TextView) pay.findViewById(R.id.tv_pay_expectyields)).getText().toString());
        Intent success = AppDriver.nextStarted();
        assertNotNull("no success screen", success);
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        Activity done = AppDriver.launch(success);
        AppDriver.idle(500);
        assertEquals(before - 1000, balance(), 0.001);
        assertEarningFromTheNextDay(AppDriver.visibleTexts(done.findViewById(R.id.rv_status)));
    }

    /** A success screen's steps (title, date, text each): invested today, earning from the next day, as the plan says. */
    private static void assertEarningFromTheNextDay(List<String> steps) {
        assertEquals(steps.toString(), java.time.LocalDate.now().toString(), steps.get(steps.indexOf("投资成功") + 1));
        assertEquals(steps.toString(), java.time.LocalDate.now().plusDays(1).toString(), steps.get(steps.indexOf("开始计息") + 1));
    }

    @Test
    public void aCouponChosenOnThePayScreenPaysPartOfTheAmount() {
        AppDriver.login();
        double before = balance();
        Activity pay = payScreen("优定存 90天", "1000");
        pay.findViewById(R.id.ll_pay_choosecoupon).performClick();
        Intent choose = AppDriver.nextStarted();
        assertEquals(ChooseCouponActivity.class.getName(), choose.getComponent().getClassName());
        Activity chooser = AppDriver.launch(choose);
        AppDriver.idle(1500);
        ListView coupons = chooser.findViewById(R.id.lv_choosecoupon);
        long used = 0;
        for (int i = 0; i < coupons.getCount(); i++) {
            CouponModel coupon = (CouponModel) coupons.getItemAtPosition(i);
            if (coupon.amount == 20) {
                used = coupon.id;
                coupons.performItemClick(null, i, coupon.id);
            }
        }
        withText(chooser.getWindow().getDecorView(), "完成").performClick();
        shadowOf(pay).receiveResult(choose, Activity.RESULT_OK, null);
        ((CompoundButton) pay.findViewById(R.id.cb_pay)).setChecked(true);
        pay.findViewById(R.id.bt_pay_pay).performClick();
        AppDriver.idle(1500);
        assertEquals(PaySuccessActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertEquals(before - 980, balance(), 0.001);
        for (CouponModel left : AppDriver.request(CouponJsonBodyModel.class,
                ApiRequestBuilder.getInstance().buildCouponParams("UNUSE", 0, 1000, "BUY_PRODUCT_SHOW")).body.coupons) {
            assertTrue("the coupon is still unused", left.id != used);
        }
    }

    @Test
    public void anAmountAboveTheBalanceIsRefused() {
        AppDriver.login();
        double before = balance();
        buyFromHome("优定存 90天", String.valueOf((long) before + 1000 - (long) before % 1000));
        assertNull(AppDriver.nextStarted());
        assertEquals("可用余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(before, balance(), 0.001);
    }

    @Test
    public void anAmountBelowTheMinimumIsNotSent() {
        AppDriver.login();
        Activity pay = buyFromHome("优定存 90天", "500");
        assertNull(AppDriver.nextStarted());
        assertEquals("不能小于最小投资金额（1,000.00元）", ShadowToast.getTextOfLatestToast());
        // 剩余可投 as the plan's detail writes it: 1,250,000.00 less what this class's tests bought before
        double remain = AppDriver.request(PlanDetailJsonBodyModel.class,
                ApiRequestBuilder.getInstance().buildPlanDetailParams(1002, 0)).body.planDetail.remainAmount;
        assertEquals("剩余可投 " + AppFormatUtils.formatNumber(remain) + " 元", ((TextView) pay.findViewById(R.id.tv_pay_remain)).getText().toString());
    }

    @Test
    public void aLaunchReminderSetsAnAlarmBeforeTheSale() {
        Activity main = AppDriver.start();
        AppDriver.idle(1500);
        // the plan not yet on sale shows its sale time in place of a buy button, and takes a reminder for it
        View waiting = homeRow(main, "优定存 60天");
        assertFalse(waiting.findViewById(R.id.item_product_buy).isEnabled());
        waiting.findViewById(R.id.item_productnew_clock_area_cl).performClick();
        assertAlarmBeforeTheSale(main);
    }

    @Test
    public void shengXiBaoTransferOutReturnsThePrincipal() {
        AppDriver.login();
        moveIntoShengXiBao("1000");
        HoldingState.backdate("13800000000", 10);
        double before = balance();
        Activity out = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ShengXiBaoTransferOutActivity.class));
        AppDriver.idle(1500);
        withText(out.getWindow().getDecorView(), "全选").performClick();
        out.findViewById(R.id.tv_transfer_yu_e).performClick();
        Intent confirm = AppDriver.nextStarted();
        Activity sure = AppDriver.launch(confirm);
        AppDriver.idle(1500);
        sure.findViewById(R.id.bt_confirm).performClick();
        AppDriver.idle(1500);
        assertTrue(sure.isFinishing());
        // the principal with its income of the days held (4.5% a year, 10 days), as the confirm screen showed them
        double principal = Double.parseDouble(confirm.getStringExtra("investmentAmount").replace(",", ""));
        double income = Double.parseDouble(confirm.getStringExtra("totalIncome").replace(",", ""));
        double total = Double.parseDouble(confirm.getStringExtra("totalAmount").replace(",", ""));
        assertEquals(principal * 0.045 * 10 / 365, income, 0.05);
        assertEquals(principal + income, total, 0.001);
        assertEquals(before + total, balance(), 0.001);
        assertEquals("总金额0.00元", shengXiBaoTotal());
    }

    /** From a holding's details the transfer-out screen comes with it checked; unchecked, nothing is left to move out. */
    @Test
    public void aPreselectedShengXiBaoHoldingCanBeUnchecked() {
        AppDriver.login();
        moveIntoShengXiBao("1000");
        long id = AppDriver.request(ShengXiBaoLisBodyModel.class,
                ApiRequestBuilder.getInstance().shengXiBaoListParams("quit")).body.detailResults.get(0).id;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShengXiBaoTransferOutActivity.class);
        intent.putExtra(ShengXiBaoTransferOutActivity.Companion.getPlanIdKey(), id);
        Activity out = AppDriver.launch(intent);
        AppDriver.idle(1500);
        View moveOut = out.findViewById(R.id.tv_transfer_yu_e);
        assertTrue(moveOut.isEnabled());
        out.findViewById(R.id.cb_select).performClick();
        AppDriver.idle(300);
        // the one holding unchecked: 0.00 to move out, so 转出到余额 is off
        assertFalse(moveOut.isEnabled());
    }

    /** 转入 on the ShengXiBao screen, paid on the pay screen it opens. */
    private static void moveIntoShengXiBao(String amount) {
        // the config that the app's start loads, which the pay screen reads
        ConfigModelManager.getInstance().saveConfig(AppDriver.request(ConfigJsonBodyModel.class,
                ApiRequestBuilder.getInstance().buildConfigParams()).body.config);
        Activity screen = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ShengXiBaoActivity.class));
        AppDriver.idle(1500);
        screen.findViewById(R.id.act_shengxibao_transfer_in).performClick();
        ProductsMoreJobsTest.payAndSucceed(AppDriver.nextStarted(), amount);
    }

    private static String shengXiBaoTotal() {
        Activity screen = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ShengXiBaoActivity.class));
        AppDriver.idle(1500);
        return ((TextView) screen.findViewById(R.id.act_shengxibao_amount)).getText().toString();
    }

    @Test
    public void allHoldingsCanMoveIntoAFixedPlan() {
        AppDriver.login();
        moveIntoShengXiBao("1000");
        Activity out = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ShengXiBaoTransferOutActivity.class));
        AppDriver.idle(1500);
        withText(out.getWindow().getDecorView(), "全选").performClick();
        out.findViewById(R.id.tv_transfer_ding_qi).performClick();
        Intent turn = AppDriver.nextStarted();
        assertEquals(ShengXiBaoTransferYDCActivity.class.getName(), turn.getComponent().getClassName());
        Activity screen = AppDriver.launch(turn);
        AppDriver.idle(1500);
        // no prompt band above 转投金额 until there is something to say
        assertNull(AppDriver.shown(screen.getWindow().getDecorView(), R.id.prompt));
        String shown = turn.getStringExtra("transferMoney");
        // the sold-out plan refuses the money: the screen says why and stays; the plan on sale then takes it
        switchInto(screen, "优定存 30天");
        assertNull(AppDriver.nextStarted());
        assertTrue(AppDriver.visibleTexts(screen.getWindow().getDecorView()).contains("剩余可投金额不足"));
        switchInto(screen, "月利升 180天");
        Intent success = AppDriver.nextStarted();
        assertNotNull("no success screen", success);
        // its steps, the income that of 月利升's tier chart: 6% rising to 8%, 30 of 365 days a month, each month cut to the cent
        Activity done = AppDriver.launch(success);
        AppDriver.idle(500);
        List<String> steps = AppDriver.visibleTexts(done.findViewById(R.id.rv_status));
        String income = steps.stream().filter(t -> t.startsWith("预期收益")).findFirst().orElseThrow(() -> new AssertionError("no income in " + steps));
        double chart = 0;
        for (int month = 0; month < 6; month++) {
            chart += Math.floor(Double.parseDouble(shown) * (6 + 0.4 * month) / 100 * 30 / 365 * 100) / 100;
        }
        assertEquals(income, chart, Double.parseDouble(income.replaceAll("[^0-9.]", "")), 0.001);
        assertEarningFromTheNextDay(steps);
        // the plan holds what the screen showed; nothing is left in ShengXiBao
        assertTrue(shown, HoldingState.holds("13800000000", "月利升 180天", Double.parseDouble(shown)));
        assertEquals("总金额0.00元", shengXiBaoTotal());
    }

    /** On the switch screen: the plan chosen, confirmed, and the confirmation agreed. */
    private static void switchInto(Activity screen, String name) {
        RecyclerView plans = screen.findViewById(R.id.rv_transfer_ydc);
        View plan = withText(plans, name);
        for (int i = 0; plan == null && i < plans.getAdapter().getItemCount(); i++) {
            plans.scrollToPosition(i);
            AppDriver.idle(200);
            plan = withText(plans, name);
        }
        while (plan.findViewById(R.id.item_reinvestment_radiobutton) == null) {
            plan = (View) plan.getParent();
        }
        plan.findViewById(R.id.item_reinvestment_radiobutton).performClick();
        screen.findViewById(R.id.act_reinvestment_details_confirm).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        AppDriver.idle(1500);
    }
}
