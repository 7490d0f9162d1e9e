/*
 * Runs the trust, fund and insurance screens under Robolectric, one journey per test. Each journey
 * starts from a login state set through AppDriver or BankJobsTest. Three helpers are shared: open
 * starts an activity from an intent and idles, row forces a fixed 1080x1920 layout until a list
 * row is bound, and shows searches a window's visible texts. A screen started by a click is picked
 * up with AppDriver.nextStarted and opened in turn, so each step needs the step before it to have
 * started the next screen. The upload test writes one-colour PNG files to the app's cache
 * directory and hands them back as picker results.
 */
package com.fennoria.p2p.tnp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import com.fennoria.backend.AccountState;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.AddBankcardActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.fund.FundActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.insurance.InsuranceActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.trust.TrustActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.trust.TrustProductDetailActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.trust.TrustReserveActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.trust.TrustReserveDetailActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.trust.TrustReserveResultActivity;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Trust products (detail, reservation, document upload) and the public marketplace lists. */
@RunWith(RobolectricTestRunner.class)
public class TrustJobsTest {

    private static Activity open(Intent intent) {
        // A null intent, or one with no component, fails this assertion rather than failing inside
        // launch.
        assertTrue(intent != null && intent.getComponent() != null);
        Activity activity = AppDriver.launch(intent);
        AppDriver.idle(2000);
        return activity;
    }

    /**
     * Returns the item view at an adapter position, trying up to 20 times with an idle of 200
     * between tries.
     */
    private static View row(RecyclerView list, int position) {
        for (int i = 0; i < 20; i++) {
            AppDriver.idle(200);
            // A RecyclerView creates view holders only during layout, so the list is measured and
            // laid out by hand at 1080x1920 on each try.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            if (list.findViewHolderForAdapterPosition(position) != null) {
                return list.findViewHolderForAdapterPosition(position).itemView;
            }
        }
        // Reached after the 20th try finds no holder, for example when the list's data never
        // arrived.
        throw new AssertionError("no row " + position);
    }

    private static boolean shows(Activity activity, String text) {
        // Searches the whole decor view, so a text anywhere in the window counts.
        return AppDriver.visibleTexts(activity.getWindow().getDecorView()).contains(text);
    }

    /**
     * For a new account: list -> detail -> 立即预约, which sends it to binding a card first -> 立即预约 again ->
     * reservation -> result -> reservation detail, where a payment proof and a contract photo are uploaded, each shown
     * as uploaded (its colour, as high as the add cell beside it) when the reservation is loaded again.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void trustReservedWithDocument() throws Exception {
        String phone = "13912340035";
        // Uses a fresh account, which has no bank card; the first 立即预约 click below depends on
        // that.
        BankJobsTest.loginNewAccount(phone);
        Activity trusts = open(new Intent(RuntimeEnvironment.getApplication(), TrustActivity.class));
        // Clicking the first product starts the detail screen, which nextStarted then returns.
        row((RecyclerView) trusts.findViewById(R.id.rv), 0).performClick();

        Activity detail = open(AppDriver.nextStarted());
        assertTrue(detail instanceof TrustProductDetailActivity);
        assertTrue(shows(detail, "安盈稳健1号集合信托"));
        assertTrue(shows(detail, "立即预约"));
        assertFalse(shows(detail, "重新加载")); // the reload link waits for a failed load

        // the invest button checks the user's bank card: without one it opens the binding, which closes once bound
        detail.findViewById(R.id.tv_invest).performClick();
        AppDriver.idle(1500);
        Activity bind = open(AppDriver.nextStarted());
        assertTrue(bind instanceof AddBankcardActivity);
        ((EditText) bind.findViewById(R.id.et_card)).setText("6222021234567890123");
        ((EditText) bind.findViewById(R.id.et_phone)).setText(phone);
        bind.findViewById(R.id.bt_next).performClick();
        AppDriver.idle(1500);
        // Types the code AccountState holds for this phone on the input's own keyboard. Each key
        // is found by the resource name keyboard_<digit>, so a code such as 042917 clicks
        // keyboard_0, then keyboard_4, and so on.
        for (char digit : AccountState.smsCode(phone).toCharArray()) {
            int id = bind.getResources().getIdentifier("keyboard_" + digit, "id", bind.getPackageName());
            bind.findViewById(R.id.piv_input).findViewById(id).performClick();
        }
        AppDriver.idle(2000);
        // The binding counts as done only when its screen is finishing. The second invest click
        // must then open the reservation form.
        assertTrue(bind.isFinishing());
        detail.findViewById(R.id.tv_invest).performClick();
        AppDriver.idle(1500);
        Activity form = open(AppDriver.nextStarted());
        assertTrue(form instanceof TrustReserveActivity);
        // Looked up before the amount, address and agreement are filled in, so its enabled state
        // is checked only after all three are set.
        View reserve = form.findViewById(R.id.bt_receive);
        ((EditText) form.findViewById(R.id.edt_trust_amount)).setText("1000000");
        ((EditText) form.findViewById(R.id.edt_address)).setText("上海市浦东新区世纪大道100号");
        ((CheckBox) form.findViewById(R.id.cb_xieyi)).setChecked(true);
        assertTrue(reserve.isEnabled());
        reserve.performClick();
        AppDriver.idle(1500);

        Activity result = open(AppDriver.nextStarted());
        assertTrue(result instanceof TrustReserveResultActivity);
        assertTrue(shows(result, "预约成功, 理财经理将尽快与您联系"));
        assertTrue(shows(result, "24月")); // the term with its one unit
        result.findViewById(R.id.bt_finish).performClick();

        // Finishing the result screen starts the reservation detail. Its intent is kept so the
        // same reservation can be opened again for the reload check.
        Intent detailIntent = AppDriver.nextStarted();
        TrustReserveDetailActivity reservation = (TrustReserveDetailActivity) open(detailIntent);
        assertTrue(shows(reservation, "1,000,000.00元"));
        // Row 0 of each grid is the add cell. Grid i receives a picture in colour i: blue for the
        // payment proof, amber for the contract.
        int[] grids = {R.id.rv_proof, R.id.rv_stuff}; // 打款凭证, 合同照片
        int[] colours = {Color.rgb(0x1E, 0x88, 0xE5), Color.rgb(0xF9, 0xA8, 0x25)};
        for (int i = 0; i < grids.length; i++) {
            row((RecyclerView) reservation.findViewById(grids[i]), 0).performClick();
            // The chooser hangs off the screen's layout, not the activity view. Its tv_choose
            // button asks for a picture with ACTION_PICK, which is read from the shadow instead of
            // going to a real picker.
            reservation.getLayout().findViewById(R.id.tv_choose).performClick();
            Intent pick = shadowOf(reservation).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());

            // Writes document0.png and document1.png as 40x40 PNGs filled with the grid's colour.
            // Each file's Uri is returned as RESULT_OK data for the pick request.
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "document" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap picked = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
                picked.eraseColor(colours[i]);
                picked.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(reservation).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            AppDriver.idle(2000);
            // Two items after the upload: the add cell and the new document.
            assertEquals(2, ((RecyclerView) reservation.findViewById(grids[i])).getAdapter().getItemCount());
        }

        // the stand-in keeps the documents on the reservation: a fresh load of the reservation shows each as uploaded
        Activity again = open(detailIntent);
        for (int i = 0; i < grids.length; i++) {
            RecyclerView grid = again.findViewById(grids[i]);
            assertEquals(2, grid.getAdapter().getItemCount());
            // Row 1 is the uploaded document. Its picture must show the colour written above, and
            // it must be exactly as tall as row 0.
            MessageJobsTest.assertShowsColour(colours[i], row(grid, 1).findViewById(R.id.iv_document));
            assertEquals("the add cell's height", row(grid, 1).getHeight(), row(grid, 0).getHeight());
        }
    }

    /** The fund and insurance lists are public: they load without a login. */
    @Test
    public void marketplaceListsLoadWithoutSession() {
        AppDriver.backend();
        // Logging out explicitly and then checking isLogin makes sure both lists below load with
        // no session.
        UserModelManager.getInstance().logOut(RuntimeEnvironment.getApplication());
        assertFalse(UserModelManager.getInstance().isLogin());
        assertTrue(shows(open(new Intent(RuntimeEnvironment.getApplication(), FundActivity.class)), "稳健现金宝"));
        assertTrue(shows(open(new Intent(RuntimeEnvironment.getApplication(), InsuranceActivity.class)), "百万医疗险"));
    }

    /** The reserve button needs the agreement, an address and at least the product's minimum amount. */
    @Test
    public void reserveNeedsMinimumAmountAndAgreement() {
        AppDriver.login();
        // Opens the form directly for product 6002, skipping the list and the detail screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrustReserveActivity.class).putExtra("productId", 6002L);
        Activity form = open(intent);
        View reserve = form.findViewById(R.id.bt_receive);
        ((EditText) form.findViewById(R.id.edt_address)).setText("北京市朝阳区建国路1号");
        ((EditText) form.findViewById(R.id.edt_trust_amount)).setText("999999.99");
        ((CheckBox) form.findViewById(R.id.cb_xieyi)).setChecked(true);
        // An amount of 999999.99 keeps the button disabled, even with an address and the agreement
        // set. An amount of 1000000 enables it, so the minimum lies in between.
        assertFalse(reserve.isEnabled());
        ((EditText) form.findViewById(R.id.edt_trust_amount)).setText("1000000.456");
        // An input of 1000000.456 is cut to 1000000.45. Rounding would have given .46, so the
        // field truncates to two decimals.
        assertEquals("1000000.45", ((EditText) form.findViewById(R.id.edt_trust_amount)).getText().toString());
        assertTrue(reserve.isEnabled());
        ((CheckBox) form.findViewById(R.id.cb_xieyi)).setChecked(false);
        // Unchecking the agreement alone disables the button, even though the amount and the
        // address still qualify.
        assertFalse(reserve.isEnabled());
    }

    /** A tab whose products have loaded shows them without its prompt above them. */
    @Test
    public void loadedTrustListHidesItsPrompt() {
        AppDriver.login();
        Activity trusts = open(new Intent(RuntimeEnvironment.getApplication(), TrustActivity.class));
        RecyclerView list = trusts.findViewById(R.id.rv);
        // Waits until the first product is bound, so the tab has loaded before its prompt is
        // checked.
        row(list, 0);
        View page = list;
        // The prompt is not inside the list. The loop climbs the parents until it reaches the
        // first view whose subtree holds R.id.prompt, which is the tab's page.
        while (page.findViewById(R.id.prompt) == null) {
            page = (View) page.getParent();
        }
        assertEquals(View.GONE, page.findViewById(R.id.prompt).getVisibility());
    }
}
