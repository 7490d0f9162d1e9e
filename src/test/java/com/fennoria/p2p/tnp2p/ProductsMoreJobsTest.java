package com.fennoria.p2p.tnp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.fennoria.p2p.tnp2p.activity.LoginBeforeActivity;
import com.fennoria.p2p.tnp2p.activity.PaySuccessActivity;
import com.fennoria.p2p.tnp2p.activity.ProductScopeActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.enterprise.EnterpriseDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.activity.myInvestment.InvestmentDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.myInvestment.MyInvestmentNewActivity;
import com.fennoria.p2p.tnp2p.activity.pay.EnterprisePayAvtivity;
import com.fennoria.p2p.tnp2p.activity.pay.TXBPayActivity;
import com.fennoria.p2p.tnp2p.activity.pay.TransferPayActivity;
import com.fennoria.p2p.tnp2p.activity.pay.YDCPayActivity;
import com.fennoria.p2p.tnp2p.activity.shengxibao.ShengXiBaoActivity;
import com.fennoria.p2p.tnp2p.activity.product.rongfangbao.RongfangbaoProductActivity;
import com.fennoria.p2p.tnp2p.activity.product.tengxinbao.TengxinbaoProductDetailActivity;
import com.fennoria.p2p.tnp2p.activity.product.transfer.PlanPaybackActivity;
import com.fennoria.p2p.tnp2p.activity.product.transfer.tengxinbao.TengxinbaoTransferActivity;
import com.fennoria.p2p.tnp2p.fragment.SecondFragment;
import com.fennoria.p2p.tnp2p.fragment.dialog.CalculatorDailogFragment;
import com.fennoria.p2p.tnp2p.fragment.first.FirstFragment;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.model.microcredit.MicroCreditProductModel;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.InvestRecordForTengXinBaoJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.InvestmentRecordForTengXinBaoModel;
import com.fennoria.p2p.tnp2p.model.InvestmentRecordJsonBody;
import com.fennoria.p2p.tnp2p.model.InvestmentRecordResult;
import com.fennoria.p2p.tnp2p.model.UserJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.transfer.TransferDetailsModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.backend.HoldingState;
import com.fennoria.p2p.tnp2p.model.enterprise.EnterpriseModel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A loan's detail and repayment plan, and the enterprise product. */
@RunWith(RobolectricTestRunner.class)
public class ProductsMoreJobsTest {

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

    private static View withText(View v, String text) {
        return AppDriver.find(v, x -> x instanceof TextView && x.isShown() && text.contentEquals(((TextView) x).getText()));
    }

    /** Taps the loan with the title in the list that shows the row, as the list's own item click does. */
    private static void tapLoan(View root, String shownRow, String title) {
        View row = withText(root, shownRow);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof MicroCreditProductModel && title.equals(((MicroCreditProductModel) item).title)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError(title + " not in the list");
    }

    @Test
    public void aLoanRowOpensItsDetailAndRepaymentPlan() {
        Activity main = AppDriver.start();
        // logged out (an earlier test of the class may have logged in)
        UserModelManager.getInstance().logOut(main);
        AppDriver.idle(1000);
        ((MainActivity) main).selectTab(1);
        AppDriver.idle(1500);
        Activity open = null;
        Activity screen = null;
        for (String loan : new String[] {"腾信宝 第2001期", "腾信宝 第2000期"}) {
            tapLoan(main.findViewById(R.id.act_main_frame), "腾信宝 第2001期", loan);
            Intent detail = AppDriver.nextStarted();
            assertEquals(TengxinbaoProductDetailActivity.class.getName(), detail.getComponent().getClassName());
            open = screen;
            screen = AppDriver.launch(detail);
            AppDriver.idle(1500);
            // its four notes (use, repayment, interest, minimum) and its safety notes: none an empty line
            assertAllWorded(screen, R.id.act_product_details_desc, R.id.act_product_details_desc2, R.id.act_product_details_back_desc,
                    R.id.act_product_details_back_desc2, R.id.act_product_details_Interest_desc, R.id.act_product_details_Interest_desc2,
                    R.id.act_product_details_start_up_desc, R.id.act_product_details_start_up_desc2);
            assertSafetyNotes(screen);
            // logged out: 项目详情, 借款协议 and 常见问题 each open their page of the stand-in, 投资记录 the login
            ProductJobsTest.assertOpensPages(screen, R.id.act_product_details, R.id.tv_jiekuan, R.id.act_product_details_problem);
            screen.findViewById(R.id.act_product_details_invest_record).performClick();
            assertEquals(LoginBeforeActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
            AppDriver.idle(1000);
        }
        // the funded loan's 还款方式 as its plan below repays it
        assertEquals("分3期按月回息, 本金随最后一期回款", ((TextView) screen.findViewById(R.id.act_product_details_back_desc2)).getText().toString());
        screen.findViewById(R.id.act_product_details_plan_payback).performClick();
        Intent plan = AppDriver.nextStarted();
        assertEquals(PlanPaybackActivity.class.getName(), plan.getComponent().getClassName());
        Activity payback = AppDriver.launch(plan);
        AppDriver.idle(1500);
        List<String> texts = AppDriver.visibleTexts(payback.getWindow().getDecorView());
        // the funded loan's 3 monthly instalments (待还款), each its principal, interest and principal owed: 100000 at 8% for
        // 90 days books 100000 × 8% × 90 / 365 = 1972.60, paid 657.53 a month, the last the rest (657.54) with the principal
        assertTrue(texts.toString(), texts.contains("3期") && texts.contains("待还款"));
        texts.removeIf(text -> !text.endsWith("元"));
        assertEquals(java.util.Arrays.asList("0.0元", "657.53元", "100000.0元", "0.0元", "657.53元", "100000.0元",
                "100000.0元", "657.54元", "0.0元"), texts);
        // due 30 days apart from today, as a buy of it today would be repaid: today + 30, + 60, + 90
        java.time.LocalDate today = java.time.LocalDate.now();
        assertEquals(java.util.Arrays.asList(today.plusDays(30).toString(), today.plusDays(60).toString(), today.plusDays(90).toString()),
                planDates(payback));
        // the open loan is bought from its detail once logged in
        AppDriver.login();
        open.findViewById(R.id.act_product_details_pay).performClick();
        Intent pay = AppDriver.nextStarted();
        assertEquals(TXBPayActivity.class.getName(), pay.getComponent().getClassName());
        Activity loanPay = pay(pay, "1000");
        assertEquals(PaySuccessActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        ProductJobsTest.assertOpensPages(loanPay, R.id.tv_pay_xieyi); // its 《借款协议》
        // put up for transfer, its transfer detail shows the safety notes too
        for (InvestmentRecordForTengXinBaoModel held : AppDriver.request(InvestRecordForTengXinBaoJsonBodyModel.class,
                ApiRequestBuilder.getInstance().buildInvestmentListParams(0)).body.investmentResults) {
            if ("SIGNED".equals(held.status)) {
                AppDriver.request(BaseJsonModel.class, ApiRequestBuilder.getInstance().submitTransferPassword(held.id, "123456"));
                assertSafetyNotes(AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), TengxinbaoTransferActivity.class)
                        .putExtra("INTENT_PRODUCT_ID", held.id)));
                return;
            }
        }
        throw new AssertionError("no loan holding to put up for transfer");
    }

    /** The dates (item_plan_payback_date) of a repayment plan's rows, in order. */
    private static List<String> planDates(Activity payback) {
        List<String> dates = new ArrayList<>();
        AppDriver.find(payback.getWindow().getDecorView(), v -> v.getId() == R.id.item_plan_payback_date && !dates.add(((TextView) v).getText().toString()));
        return dates;
    }

    /** The logged-in account buys 腾信宝 第2001期 from its row in the 理财 tab and puts the holding up for transfer. */
    private static void putUpForTransfer(Activity main, String amount) {
        tapLoan(main.findViewById(R.id.act_main_frame), "腾信宝 第2001期", "腾信宝 第2001期");
        Activity detail = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(1500);
        detail.findViewById(R.id.act_product_details_pay).performClick();
        payAndSucceed(AppDriver.nextStarted(), amount);
        for (InvestmentRecordForTengXinBaoModel held : AppDriver.request(InvestRecordForTengXinBaoJsonBodyModel.class,
                ApiRequestBuilder.getInstance().buildInvestmentListParams(0)).body.investmentResults) {
            if ("SIGNED".equals(held.status) && held.investmentAmount == Double.parseDouble(amount)) {
                AppDriver.request(BaseJsonModel.class, ApiRequestBuilder.getInstance().submitTransferPassword(held.id, "123456"));
            }
        }
    }

    /** The prices of the transfers the list shows, after the price sort is tapped. */
    private static List<Double> pricesSorted(View filters, ListView list) {
        withText(filters, "价格").performClick();
        AppDriver.idle(1500);
        List<Double> prices = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof TransferDetailsModel) {
                prices.add(((TransferDetailsModel) list.getItemAtPosition(i)).transferPrice);
            }
        }
        return prices;
    }

    /**
     * Two accounts put their loan holdings up for transfer (300 and 700); a third, new account sees both in
     * 转让专区, by price up and down (its 价格 sort), and opens one: its months left, rate label, notes and safety texts.
     * It buys it with 立即投资 at its price: refused above its balance, then bought; the buyer holds the loan (回款中), the
     * list no longer shows it, the seller's holding ends 已转让 and the seller is paid the price less the fee its apply
     * screen stated.
     */
    @Test
    public void transfersOfTwoAccountsAreListedOpenedAndBought() throws Exception {
        Activity main = AppDriver.start(); // the app's start loads the config (bank-deposit mode: the bank confirms a buy)
        ((MainActivity) main).selectTab(1);
        AppDriver.idle(1500);
        AppDriver.login();
        putUpForTransfer(main, "300");
        double seller = AppDriver.balance();
        // its holding's details count down the request's 72 hours (转让中 H:MM:SS), through every second of a minute
        InvestmentRecordResult onSale = AppDriver.request(InvestmentRecordJsonBody.class, ApiRequestBuilder.getInstance()
                .getInvestmentRecordParams("HOLDING", 0, null)).body.recordResults.stream().filter(r -> "TRANSFERRING".equals(r.status)).findFirst().get();
        InvestmentDetailsActivity.Companion.start(RuntimeEnvironment.getApplication(), 0, new ArrayList<>(java.util.Arrays.asList(onSale)));
        TextView countdown = AppDriver.launch(AppDriver.nextStarted()).findViewById(R.id.fra_investment_details_tengxinbao_transfer_btn);
        AppDriver.idle(1500);
        for (int second = 0; second < 60; second++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("转让中 \\d+:\\d{2}:\\d{2}"));
        }
        HoldingsMoreJobsTest.loginNewAccountWithBankAccount("13900000551", "6222020200005511");
        HoldingsMoreJobsTest.recharge("1000");
        putUpForTransfer(main, "700");
        HoldingsMoreJobsTest.loginNewAccountWithBankAccount("13900000552", "6222020200005522");
        withText(main.findViewById(R.id.act_main_frame), "转让专区").performClick();
        AppDriver.idle(1500);
        View filters = (View) withText(main.findViewById(R.id.act_main_frame), "价格").getParent();
        ListView list = ((PullToRefreshListView) ((View) filters.getParent()).findViewById(R.id.fra_youdingcun_listview))
                .getRefreshableView();
        List<Double> up = pricesSorted(filters, list);
        assertTrue(up.toString(), up.containsAll(java.util.Arrays.asList(300.0, 700.0)));
        List<Double> sorted = new java.util.ArrayList<>(up);
        sorted.sort(null);
        assertEquals(sorted, up);
        java.util.Collections.reverse(sorted);
        assertEquals(sorted, pricesSorted(filters, list));
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof TransferDetailsModel && ((TransferDetailsModel) list.getItemAtPosition(i)).transferPrice == 300) {
                list.performItemClick(null, i, 0);
            }
        }
        Intent opened = AppDriver.nextStarted();
        assertEquals(TengxinbaoTransferActivity.class.getName(), opened.getComponent().getClassName());
        Activity screen = AppDriver.launch(opened);
        AppDriver.idle(1500);
        // 腾信宝 第2001期 bought today: all 6 of its monthly paybacks still to come
        assertEquals("6个月", ((TextView) screen.findViewById(R.id.act_product_details_term)).getText().toString());
        assertEquals("剩余期限", ((TextView) screen.findViewById(R.id.act_product_transfer_period)).getText().toString());
        assertAllWorded(screen, R.id.tv_product_details_rate, R.id.act_product_transfer_desc, R.id.act_product_transfer_desc2,
                R.id.act_product_transfer_back_desc, R.id.act_product_transfer_back_desc2, R.id.act_product_transfer_start_up_desc,
                R.id.act_product_transfer_start_up_desc2);
        assertSafetyNotes(screen);
        // 项目详情, 借款协议 and 常见问题 open the loan's pages, 转让说明 the transfer's, 还款计划 its repayment plan
        ProductJobsTest.assertOpensPages(screen, R.id.act_product_details, R.id.tv_jiekuan, R.id.act_product_transfer_FAQ,
                R.id.act_product_details_question);
        screen.findViewById(R.id.act_product_details_invest_record).performClick();
        Activity payback = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(1500);
        List<String> texts = AppDriver.visibleTexts(payback.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("1期") && texts.contains("待还款"));
        // the first due 30 days from the sold holding's start (bought today)
        assertEquals(java.time.LocalDate.now().plusDays(30).toString(), planDates(payback).get(0));

        Activity refused = pay(transferPay(opened), "300");
        assertEquals("可用余额不足", ShadowToast.getTextOfLatestToast());
        // the pay screen names the transfer agreement, as the apply screen does, and opens its page
        assertEquals("《示例平台债权转让协议》", ((TextView) refused.findViewById(R.id.tv_pay_xieyi)).getText().toString());
        ProductJobsTest.assertOpensPages(refused, R.id.tv_pay_xieyi);
        HoldingsMoreJobsTest.recharge("300");
        double buyer = AppDriver.balance();
        payAndSucceed(transferPay(opened), "300");
        assertEquals(buyer - 300, AppDriver.balance(), 0.001);
        Activity mine = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MyInvestmentNewActivity.class));
        AppDriver.idle(2000);
        texts = AppDriver.visibleTexts(mine.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("腾信宝 第2001期") && texts.contains("回款中"));
        List<Double> left = pricesSorted(filters, list);
        assertTrue(left.toString(), left.contains(700.0) && !left.contains(300.0));
        // the seller: paid 300 less the 0.3% fee, its holding ended (已完成), its details 已转让
        AppDriver.login();
        assertEquals(seller + 300 - 0.9, AppDriver.balance(), 0.001);
        List<InvestmentRecordResult> done = AppDriver.request(InvestmentRecordJsonBody.class,
                ApiRequestBuilder.getInstance().getInvestmentRecordParams("DONE", 0, null)).body.recordResults;
        InvestmentDetailsActivity.Companion.start(RuntimeEnvironment.getApplication(), done.size() - 1, new ArrayList<>(done));
        Activity details = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(2000);
        texts = AppDriver.visibleTexts(details.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("已转让") && texts.contains("转让价格"));
    }

    /** Each of the views shows words (no empty line). */
    private static void assertAllWorded(Activity screen, int... ids) {
        for (int id : ids) {
            assertTrue(screen.getResources().getResourceEntryName(id), ((TextView) screen.findViewById(id)).getText().length() > 0);
        }
    }

    /** The three safety titles and texts under 常见问题 show words. */
    private static void assertSafetyNotes(Activity screen) {
        AppDriver.idle(1500);
        assertAllWorded(screen, R.id.safety_guarantee_bank_tv, R.id.safety_guarantee_bank_tv_two, R.id.safety_guarantee_security_tv,
                R.id.safety_guarantee_security_tv_two, R.id.safety_guarantee_depository_tv, R.id.safety_guarantee_depository_tv_two);
    }

    @Test
    public void aLoanOfAPlanOpensItsPages() {
        AppDriver.login();
        Activity scope = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ProductScopeActivity.class));
        AppDriver.idle(1500);
        tapLoan(scope.getWindow().getDecorView(), "腾信宝 第2001期", "腾信宝 第2001期");
        Intent detail = AppDriver.nextStarted();
        assertEquals(TengxinbaoProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity screen = AppDriver.launch(detail);
        AppDriver.idle(1500);
        // 项目详情, 借款协议, 投资记录 and 常见问题 each open their page of the stand-in
        ProductJobsTest.assertOpensPages(screen, R.id.act_product_details, R.id.tv_jiekuan, R.id.act_product_details_invest_record,
                R.id.act_product_details_problem);
    }

    @Test
    public void aSortTabReloadsTheLoanList() {
        Activity main = AppDriver.start();
        AppDriver.idle(1000);
        ((MainActivity) main).selectTab(1);
        AppDriver.idle(1000);
        ((ViewPager) main.findViewById(R.id.fra_second_viewpager)).setCurrentItem(1);
        AppDriver.idle(1000);
        View filters = main.findViewById(R.id.fra_microcredit_rg);
        withText(filters, "收益率").performClick();
        AppDriver.idle(1500);
        ListView list = ((PullToRefreshListView) ((View) filters.getParent()).findViewById(R.id.fra_youdingcun_listview))
                .getRefreshableView();
        // the highest rate first, its term in months
        assertEquals("融车宝 第2002期", ((MicroCreditProductModel) list.getItemAtPosition(list.getHeaderViewsCount())).title);
        List<String> texts = AppDriver.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("12个月"));
    }

    @Test
    public void theHouseLoanOpensItsDetail() {
        Activity main = AppDriver.start();
        AppDriver.idle(1000);
        ((MainActivity) main).selectTab(1);
        AppDriver.idle(1500);
        tapLoan(main.findViewById(R.id.act_main_frame), "腾信宝 第2001期", "融房宝 第2003期");
        Intent detail = AppDriver.nextStarted();
        assertEquals(RongfangbaoProductActivity.class.getName(), detail.getComponent().getClassName());
        Activity screen = AppDriver.launch(detail);
        AppDriver.idle(1500);
        List<String> texts = AppDriver.visibleTexts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("剩余150,000.00元"));
    }

    /** On the pay screen the intent opens: the amount typed, agreed, paid. */
    private static Activity pay(Intent pay, String amount) {
        Activity screen = AppDriver.launch(pay);
        AppDriver.idle(1500);
        ((EditText) screen.findViewById(R.id.act_product_details_total_money)).setText(amount);
        ((CompoundButton) screen.findViewById(R.id.cb_pay)).setChecked(true);
        screen.findViewById(R.id.bt_pay_pay).performClick();
        AppDriver.idle(1500);
        return screen;
    }

    /** Paid as {@link #pay}; the success screen follows. */
    static void payAndSucceed(Intent pay, String amount) {
        pay(pay, amount);
        assertEquals(PaySuccessActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    /** 立即投资 on the transfer's detail the intent opens: the transfer's pay screen. */
    private static Intent transferPay(Intent detail) {
        Activity screen = AppDriver.launch(detail);
        AppDriver.idle(1500);
        withText(screen.getWindow().getDecorView(), "立即投资").performClick();
        Intent pay = AppDriver.nextStarted();
        assertEquals(TransferPayActivity.class.getName(), pay.getComponent().getClassName());
        return pay;
    }

    private static View enterpriseDetail() {
        Activity detail = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), EnterpriseDetailsActivity.class));
        AppDriver.idle(1500);
        return detail.getWindow().getDecorView();
    }

    @Test
    public void theEnterpriseProductIsBoughtFromItsDetail() {
        AppDriver.login();
        Activity main = AppDriver.start();
        AppDriver.idle(1000);
        ((MainActivity) main).selectTab(1);
        AppDriver.idle(1500);
        // the plan list scrolled to its end, the enterprise area's row
        ListView plans = (ListView) AppDriver.find(main.findViewById(R.id.act_main_frame), v -> v instanceof ListView
                && ((ListView) v).getCount() > 0 && ((ListView) v).getItemAtPosition(((ListView) v).getCount() - 1) instanceof EnterpriseModel);
        plans.setSelection(plans.getCount() - 1);
        AppDriver.idle(500);
        View row = withText(plans, "融企宝 第3001期");
        while (row.getParent() != plans) {
            row = (View) row.getParent();
        }
        plans.performItemClick(row, plans.getPositionForView(row), 0);
        Intent opened = AppDriver.nextStarted();
        assertEquals(EnterpriseDetailsActivity.class.getName(), opened.getComponent().getClassName());
        Activity detailScreen = AppDriver.launch(opened);
        AppDriver.idle(1500);
        View detail = detailScreen.getWindow().getDecorView();
        List<String> texts = AppDriver.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("320,000.00元") && texts.contains("30天"));
        withText(detail, "立即投资").performClick();
        Intent pay = AppDriver.nextStarted();
        assertEquals(EnterprisePayAvtivity.class.getName(), pay.getComponent().getClassName());
        Activity payScreen = AppDriver.launch(pay);
        AppDriver.idle(1500);
        ((EditText) payScreen.findViewById(R.id.act_product_details_total_money)).setText("500");
        ((CompoundButton) payScreen.findViewById(R.id.cb_pay)).setChecked(true);
        payScreen.findViewById(R.id.bt_pay_pay).performClick();
        AppDriver.idle(1000);
        assertEquals("不能小于最小投资金额（1,000.00元）", ShadowToast.getTextOfLatestToast());
        ((EditText) payScreen.findViewById(R.id.act_product_details_total_money)).setText("1000");
        payScreen.findViewById(R.id.bt_pay_pay).performClick();
        AppDriver.idle(1500);
        assertEquals(PaySuccessActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        texts = AppDriver.visibleTexts(enterpriseDetail());
        assertTrue(texts.toString(), texts.contains("319,000.00元"));
    }

    @Test
    public void theCalculatorKeepsItsEarningsWhenTheScreenTurns() {
        AppDriver.start();
        ActivityController<EnterpriseDetailsActivity> detail = Robolectric.buildActivity(EnterpriseDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EnterpriseDetailsActivity.class)).setup();
        AppDriver.idle(1500);
        detail.get().findViewById(R.id.act_product_details_calculator).performClick();
        AppDriver.idle(300);
        Supplier<String> earnings = () -> ((TextView) detail.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CalculatorDailogFragment).findFirst().get().getView()
                .findViewById(R.id.fra_calculator_earnings)).getText().toString();
        // the minimum 1000 at 8% for the 30 days, on the config's 365-day year: 1000 * 0.08 * 30 / 365 = 6.58
        assertEquals("6.58", earnings.get());
        detail.recreate(); // the screen turns: the dialog is made anew from its saved state
        AppDriver.idle(300);
        assertEquals("6.58", earnings.get());
    }

    private static Activity shengXiBao() {
        Activity screen = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ShengXiBaoActivity.class));
        AppDriver.idle(1500);
        return screen;
    }

    @Test
    public void moneyMovedIntoShengXiBaoShowsInItsTotal() {
        AppDriver.login();
        AppDriver.request(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().getInvestParams(1002, "PLAN_REQUEST", "1000", "123456", ""));
        Activity before = shengXiBao();
        // ShengXiBao holds only what came in through it: the plan bought on its own stays a holding of that plan only
        assertEquals("总金额0.00元", ((TextView) before.findViewById(R.id.act_shengxibao_amount)).getText().toString());
        assertTrue(HoldingState.holds("13800000000", "优定存 90天", 1000));
        for (String amount : new String[] {"2000", "3000"}) {
            shengXiBao().findViewById(R.id.act_shengxibao_transfer_in).performClick();
            Intent pay = AppDriver.nextStarted();
            assertEquals(YDCPayActivity.class.getName(), pay.getComponent().getClassName());
            payAndSucceed(pay, amount);
        }
        assertEquals("总金额5,000.00元", ((TextView) shengXiBao().findViewById(R.id.act_shengxibao_amount)).getText().toString());
        // held 10 days at 4.5% a year: 2.47 and 3.70 so far, 0.62 yesterday
        HoldingState.backdate("13800000000", 10);
        List<String> texts = AppDriver.visibleTexts(shengXiBao().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("6.17") && texts.contains("0.62"));
    }

    /** The loading dialog of the ShengXiBao page closes once its answer has come. */
    @Test
    public void shengXiBaoClosesItsLoadingDialog() {
        AppDriver.login();
        BaseActivity screen = (BaseActivity) shengXiBao();
        assertFalse(screen.getDialogView().isShowing());
    }

    /** After a failed answer (an expired session) the amounts can still be hidden. */
    @Test
    public void shengXiBaoHidesAmountsAfterAFailedLoad() {
        AppDriver.backend();
        UserModelManager.getInstance().logOut(RuntimeEnvironment.getApplication());
        Activity screen = shengXiBao();
        screen.findViewById(R.id.cb_eyes).performClick();
        assertEquals("总金额* * * *元", ((TextView) screen.findViewById(R.id.act_shengxibao_amount)).getText().toString());
        screen.findViewById(R.id.cb_eyes).performClick(); // the setting is kept: amounts shown again for the other cases
    }
}
