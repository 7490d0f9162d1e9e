package com.fennoria.p2p.tnp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.fennoria.backend.AccountState;
import com.fennoria.backend.BankState;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.AddBankcardActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankAccountDetailActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankAccountListActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankHoldPositionsActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.FaceAuthenticationActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankRechargeActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankWithdrawActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.OpenEBankActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.OpenEBankResultActivity;
import com.fennoria.p2p.tnp2p.fragment.jinfu.AccountPageFragment;
import com.fennoria.p2p.tnp2p.model.manager.FintchUserModelManager;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.model.TokenUserJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.view.PinInputView;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankDepositResultActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankPayActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankProductDetailActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankProductWithDrawActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankProductsActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankTransactionHistoryActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankTransactionListActivity;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.fragment.jinfu.ProductPageFragment;
import com.fennoria.p2p.tnp2p.helper.DepositIntentFactory;
import com.fennoria.p2p.tnp2p.model.deposit.FintechEbankInvestmentJson;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Bank deposit products bought from the e-bank account, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BankJobsTest {

    private static final String PHONE = "13800000000";

    /** The buy screen as the product detail's invest button opens it (BankPayActivity.start's intent). */
    private static Activity payScreen() {
        AppDriver.login();
        BankPayActivity.Companion.start(RuntimeEnvironment.getApplication(), 7001L);
        Activity screen = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(2000);
        assertTrue(AppDriver.visibleTexts(screen.getWindow().getDecorView()).contains("众享存3年"));
        // neither the trust amount input that the screen only clears nor a reload link while loaded
        assertFalse(AppDriver.visibleTexts(screen.getWindow().getDecorView()).contains("信托金额"));
        assertFalse(AppDriver.visibleTexts(screen.getWindow().getDecorView()).contains("重新加载"));
        return screen;
    }

    /** Buys the deposit on the buy screen with the bank's SMS code. */
    private static void buy(String amount) {
        Activity pay = payScreen();
        enterAmount(pay, amount);
        waitOutCodeCountdown();
        pay.findViewById(R.id.bt_buy).performClick();
        AppDriver.idle(1500);
        typePin(pay, AccountState.smsCode(PHONE));
        assertEquals(BankDepositResultActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    /** A list's row, once the list has laid it out. */
    private static View row(RecyclerView list, int position) {
        for (int i = 0; i < 20; i++) {
            AppDriver.idle(200);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            if (list.findViewHolderForAdapterPosition(position) != null) {
                return list.findViewHolderForAdapterPosition(position).itemView;
            }
        }
        throw new AssertionError("no row " + position);
    }

    private static Activity next(Class<? extends Activity> expected) {
        Intent intent = AppDriver.nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity screen = AppDriver.launch(intent);
        AppDriver.idle(2000);
        return screen;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void enterAmount(Activity pay, String amount) {
        ((EditText) pay.findViewById(R.id.edit_pay_amount)).setText(amount);
        ((CheckBox) pay.findViewById(R.id.cb_xieyi)).setChecked(true);
    }

    private static void typePin(Activity pay, String code) {
        for (char digit : code.toCharArray()) {
            int id = pay.getResources().getIdentifier("keyboard_" + digit, "id", pay.getPackageName());
            pay.findViewById(R.id.piv_input).findViewById(id).performClick();
        }
        AppDriver.idle(2000);
    }

    /** The device's media scanner, which the framework asks for the address of the camera's output file. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Logs a new account in through the app's login request; the fintech user is loaded as the sign-up loads it. */
    static void loginNewAccount(String phone) {
        AppDriver.backend();
        AccountState.addAccount(phone, "abc123456", "123456");
        TokenUserJsonBodyModel answer = AppDriver.request(TokenUserJsonBodyModel.class,
                ApiRequestBuilder.getInstance().getLoginParams(phone, "abc123456", "", "", ""));
        answer.body.user.token = answer.body.token;
        UserModelManager.getInstance().setUser(answer.body.user);
        FintchUserModelManager.getInstance().getUserModel().subscribe(user -> { }, Throwable::printStackTrace);
        AppDriver.idle(1000);
    }

    /** The app's SMS countdown (90 s) run out, as a user waits before a screen sends a new code. */
    private static void waitOutCodeCountdown() {
        MyApplication.countdown = 1; // its last second, which the restarted timer ticks off at once
        MyApplication.startCountdown();
        for (int i = 0; i < 30 && MyApplication.countdown != 0; i++) {
            AppDriver.idle(100);
        }
    }

    /**
     * For a new account: the deposit list's 众享存3年 row, its invest button through BankCardPicker to binding a
     * card (a wrong code first, refused, then the right one), the bank's face check (a photo taken and uploaded),
     * opening the bank's e-account, recharging it from the pay screen and buying the deposit with the bank's SMS code;
     * then the 民生 e-account (a quick recharge tab only), whose recharge screen shows the card and recharges twice.
     */
    @Test
    public void newAccountOpensEBankRechargesAndBuysDeposit() throws Exception {
        String phone = "13912340033";
        loginNewAccount(phone);
        Activity list = AppDriver.launch(DepositIntentFactory.bankProductsIntent(RuntimeEnvironment.getApplication()));
        AppDriver.idle(2000);
        row(list.findViewById(R.id.rv_list), 0).performClick();
        Activity detail = next(BankProductDetailActivity.class);
        detail.findViewById(R.id.tv_invest).performClick();
        AppDriver.idle(2000);

        Activity bind = next(AddBankcardActivity.class);
        ((EditText) bind.findViewById(R.id.et_card)).setText("6222021234567890123");
        ((EditText) bind.findViewById(R.id.et_phone)).setText(phone);
        waitOutCodeCountdown();
        bind.findViewById(R.id.bt_next).performClick();
        AppDriver.idle(1500);
        String code = AccountState.smsCode(phone);
        typePin(bind, "000000".equals(code) ? "111111" : "000000");
        assertEquals("验证码错误或已过期", ((PinInputView) bind.findViewById(R.id.piv_input)).getTv_pin_error_tip().getText().toString());
        typePin(bind, code);

        Activity face = next(FaceAuthenticationActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        face.findViewById(R.id.bt_take_photo).performClick();
        Intent camera = shadowOf(face).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(face).receiveResult(camera, Activity.RESULT_OK, null);
        AppDriver.idle(2000);

        Activity open = next(OpenEBankActivity.class);
        ((CheckBox) open.findViewById(R.id.cb_xieyi)).setChecked(true);
        open.findViewById(R.id.bt_next).performClick();
        AppDriver.idle(1500);
        typePin(open, AccountState.smsCode(phone));
        Activity opened = next(OpenEBankResultActivity.class);
        assertEquals(0, BankState.eAccountAmount(phone, "ZBANK"), 0.001);
        opened.findViewById(R.id.bt_next).performClick();
        Intent payIntent = AppDriver.nextStarted();
        Activity pay = AppDriver.launch(payIntent);
        AppDriver.idle(2000);

        pay.findViewById(R.id.tv_recharge).performClick();
        Activity recharge = next(BankRechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.et_amount)).setText("2000");
        recharge.findViewById(R.id.bt_recharge).performClick();
        AppDriver.idle(1500);
        assertEquals(BankDepositResultActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertEquals(2000, BankState.eAccountAmount(phone, "ZBANK"), 0.001);

        pay = AppDriver.launch(payIntent);
        AppDriver.idle(2000);
        enterAmount(pay, "1000");
        waitOutCodeCountdown();
        pay.findViewById(R.id.bt_buy).performClick();
        AppDriver.idle(1500);
        typePin(pay, AccountState.smsCode(phone));
        Intent result = AppDriver.nextStarted();
        assertEquals(BankDepositResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("SUCCESS", result.getStringExtra("status"));
        assertEquals(1000, BankState.eAccountAmount(phone, "ZBANK"), 0.001);
        assertEquals(1, BankState.investmentCount(phone));

        OpenEBankActivity.Companion.start(RuntimeEnvironment.getApplication(), "YXMSYH", null);
        open = next(OpenEBankActivity.class);
        ((CheckBox) open.findViewById(R.id.cb_xieyi)).setChecked(true);
        waitOutCodeCountdown();
        open.findViewById(R.id.bt_next).performClick();
        AppDriver.idle(1500);
        typePin(open, AccountState.smsCode(phone));
        next(OpenEBankResultActivity.class);
        for (String amount : new String[]{"500", "300"}) {
            BankRechargeActivity.Companion.start(RuntimeEnvironment.getApplication(), "YXMSYH");
            recharge = next(BankRechargeActivity.class);
            assertFalse(AppDriver.visibleTexts(recharge.getWindow().getDecorView()).contains("重新加载"));
            assertEquals("工商银行", text(recharge.getWindow().getDecorView(), R.id.tv_bank_name));
            ((EditText) recharge.findViewById(R.id.et_amount)).setText(amount);
            recharge.findViewById(R.id.bt_recharge).performClick();
            AppDriver.idle(1500);
            assertEquals(BankDepositResultActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        }
        assertEquals(800, BankState.eAccountAmount(phone, "YXMSYH"), 0.001);
    }

    /**
     * From the marketplace account tab (nothing in the app hosts it: added to MainActivity's fragment manager):
     * its 持有资产 entry lists the e-bank holdings; its 电子账户 entry lists the accounts, whose detail withdraws to the
     * card with the bank's SMS code.
     */
    @Test
    public void accountPageListsHoldingsAndWithdraws() {
        AppDriver.login();
        Activity main = AppDriver.start();
        AccountPageFragment tab = new AccountPageFragment();
        ((MainActivity) main).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, tab).commitNow();
        AppDriver.idle(2000);
        View page = tab.getView();
        // The demo account holds one card, so the bank card row shows 1.
        assertTrue(AppDriver.visibleTexts(page.findViewById(R.id.fra_account_page_bankcard)).contains("1"));
        page.findViewById(R.id.fra_account_page_bankcardNunber).performClick();
        Activity holdings = next(BankHoldPositionsActivity.class);
        assertTrue(AppDriver.visibleTexts(row(holdings.findViewById(R.id.rv), 0)).contains("众邦银行"));

        page.findViewById(R.id.fra_account_page_ebank).performClick();
        AppDriver.idle(1500);
        Activity accounts = next(BankAccountListActivity.class);
        row(accounts.findViewById(R.id.rv_bank), 0).performClick();
        Activity account = next(BankAccountDetailActivity.class);
        account.findViewById(R.id.tv_transfer_out).performClick();
        Activity withdraw = next(BankWithdrawActivity.class);
        double before = BankState.eAccountAmount(PHONE, "ZBANK");
        // A lone "." (the start of ".5") is no amount yet: the button stays off, the screen stays up.
        ((EditText) withdraw.findViewById(R.id.edit_pay_amount)).setText(".");
        assertFalse(withdraw.findViewById(R.id.tv_sure).isEnabled());
        ((EditText) withdraw.findViewById(R.id.edit_pay_amount)).setText("500");
        waitOutCodeCountdown();
        withdraw.findViewById(R.id.tv_sure).performClick();
        AppDriver.idle(1500);
        typePin(withdraw, AccountState.smsCode(PHONE));
        assertEquals(BankDepositResultActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertEquals(before - 500, BankState.eAccountAmount(PHONE, "ZBANK"), 0.001);
    }

    /**
     * After two buys: the money flow screen lists the e-bank accounts; an account opens its history, one row a
     * flow, the buys too; the holdings row shows what the buys hold.
     */
    @Test
    public void accountHistoryShowsFlows() {
        buy("1000");
        buy("2000");
        BankTransactionListActivity.Companion.start(RuntimeEnvironment.getApplication());
        Activity accounts = next(BankTransactionListActivity.class);
        row(accounts.findViewById(R.id.rv_bank_transaction), 0).performClick();
        Activity history = next(BankTransactionHistoryActivity.class);
        View flow = row(history.findViewById(R.id.rv), 0);
        assertEquals("购买", text(flow, R.id.tv_bank_type));
        assertEquals("-2000.00元", text(flow, R.id.tv_bank_talk));
        assertEquals("-1000.00元", text(row(history.findViewById(R.id.rv), 1), R.id.tv_bank_talk));

        BankHoldPositionsActivity.Companion.start(RuntimeEnvironment.getApplication());
        Activity holdings = next(BankHoldPositionsActivity.class);
        assertEquals("3,000.00", text(row(holdings.findViewById(R.id.rv), 0), R.id.tv_amount));
    }

    /**
     * The marketplace product tab (nothing in the app hosts it: added to MainActivity's fragment manager): its areas
     * and rows come from the stand-in; a ZBANK deposit row opens the product, the bank area's "more" the deposit list.
     */
    @Test
    public void productPageOpensProducts() {
        Activity main = AppDriver.start();
        ((MainActivity) main).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ProductPageFragment()).commitNow();
        AppDriver.idle(2000);
        RecyclerView rows = main.findViewById(R.id.rv_product);
        View header = row(rows, 0);
        assertEquals("银行存款", text(header, R.id.tv_item_product_title));
        assertEquals("众享存3年", text(row(rows, 1), R.id.tv_jinfu_name));
        row(rows, 1).performClick();
        Intent detail = AppDriver.nextStarted();
        assertEquals(BankProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7001L, detail.getLongExtra("productId", 0));
        header.findViewById(R.id.tv_item_product_tip).performClick();
        assertEquals(BankProductsActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    /** A bought deposit drawn early: the trial dialog's 确认支取 asks for the bank's SMS code, which pays it back. */
    @Test
    public void depositDrawnEarlyAfterTheTrialDialog() {
        buy("1000");
        java.util.List<com.fennoria.p2p.tnp2p.model.deposit.FintechEbankInvestmentItemJson> held = AppDriver.request(
                FintechEbankInvestmentJson.Response.class,
                ApiRequestBuilder.getInstance().ebankInvestmentListParams("ZBANK", "HOLDING")).body.investments;
        long id = held.get(held.size() - 1).id; // the one just bought
        double before = BankState.eAccountAmount(PHONE, "ZBANK");
        BankProductWithDrawActivity.Companion.start(RuntimeEnvironment.getApplication(), id);
        Activity draw = next(BankProductWithDrawActivity.class);
        waitOutCodeCountdown();
        draw.findViewById(R.id.bt_sure).performClick();
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_withdraw_confirm);
        assertEquals("确认支取", ((TextView) confirm).getText().toString());
        confirm.performClick();
        AppDriver.idle(1500);
        typePin(draw, AccountState.smsCode(PHONE));
        assertEquals(BankDepositResultActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertEquals(before + 1000, BankState.eAccountAmount(PHONE, "ZBANK"), 0.001);
    }

    /** A wrong SMS code is refused by the bank: nothing is bought. */
    @Test
    public void wrongSmsCodeBuysNothing() {
        Activity pay = payScreen();
        double before = BankState.eAccountAmount(PHONE, "ZBANK");
        int held = BankState.investmentCount(PHONE);
        enterAmount(pay, "1000");
        pay.findViewById(R.id.bt_buy).performClick();
        AppDriver.idle(1500);
        typePin(pay, "000000".equals(AccountState.smsCode(PHONE)) ? "111111" : "000000");

        assertNull(AppDriver.nextStarted());
        assertEquals(before, BankState.eAccountAmount(PHONE, "ZBANK"), 0.001);
        assertEquals(held, BankState.investmentCount(PHONE));
    }

    /** A failed load of the buy screen shows the loading prompt with its reload link. */
    @Test
    public void failedLoadShowsTheReloadLink() {
        AppDriver.login();
        BankPayActivity.Companion.start(RuntimeEnvironment.getApplication(), 9999L); // no such product
        Activity pay = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(2000);
        assertTrue(AppDriver.visibleTexts(pay.getWindow().getDecorView()).containsAll(Arrays.asList("加载失败", "重新加载")));
    }

    /** An amount above the e-bank account's balance can't be bought. */
    @Test
    public void amountAboveBalanceRefused() {
        Activity pay = payScreen();
        enterAmount(pay, "20000");
        assertEquals("您输入的金额超过可用余额", ((TextView) pay.findViewById(R.id.tv_rate_desc)).getText().toString());
        assertTrue(!pay.findViewById(R.id.bt_buy).isEnabled());
    }
}
