/*
 * Drives the marketplace screens under Robolectric through AppDriver. Each test logs in, launches
 * a screen, waits with AppDriver.idle, and then either reads the visible texts or clicks rows and
 * checks the intent that AppDriver.nextStarted hands back. Robolectric does not create a started
 * screen by itself, so a test follows a flow by taking each started intent and launching it with
 * AppDriver.launch. One such flow runs from the insurance list to my policies, the policy detail
 * and the e-mail screen. The shared helpers open, row, texts and extrasOf carry the waiting,
 * forced layout and intent reading that every test needs.
 */
package com.fennoria.p2p.tnp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import com.fennoria.p2p.tnp2p.activity.WebActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankPayActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.fund.FundActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.insurance.InsuranceActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.insurance.InsuranceInvestmentActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.insurance.InsuranceInvestmentDetailActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.insurance.InsuranceInvestmentEmailActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.trust.TrustActivity;
import com.fennoria.p2p.tnp2p.fragment.jinfu.ProductPageFragment;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Insurance and funds of the marketplace, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class JinfuJobsTest {

    /**
     * Launches from an explicit intent on the application context, then idles 3000 before
     * returning, so the screen's first loads have had time to answer before any text is read.
     */
    private static Activity open(Class<? extends Activity> screen) {
        Activity activity = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
        AppDriver.idle(3000);
        return activity;
    }

    /**
     * RecyclerView creates view holders only during layout, so findViewHolderForAdapterPosition
     * stays null until a pass has bound the position. Each of the 20 rounds idles 200 and then
     * measures and lays the list out at an exact 1080×1920. The round returns as soon as the
     * holder exists; after about 4000 of idle in all it fails instead.
     */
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

    /**
     * The result is a List, so contains matches whole entries only: "2.6500%" must be one entire
     * text, not part of a longer one.
     */
    private static List<String> texts(Activity activity) {
        return AppDriver.visibleTexts(activity.getWindow().getDecorView());
    }

    /**
     * Joins every extra's value, each followed by a space, and drops the keys, so a test can
     * search all extras for a URL fragment without knowing which key holds it. An intent without
     * extras gives an empty string.
     */
    private static String extrasOf(Intent intent) {
        StringBuilder out = new StringBuilder();
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                out.append(intent.getExtras().get(key)).append(' ');
            }
        }
        return out.toString();
    }

    /** The fund list loads its areas; a fund opens the partner's H5 page through the partner login. */
    @Test
    public void fundListOpensPartnerPage() {
        AppDriver.login();
        Activity funds = open(FundActivity.class);
        assertTrue(texts(funds).contains("稳健现金宝"));
        assertTrue(texts(funds).contains("2.6500%"));

        RecyclerView list = funds.findViewById(R.id.rv);
        // The idle before nextStarted gives the click's work time to finish before the started
        // intent is read.
        row(list, 1).performClick();
        AppDriver.idle(1500);
        Intent web = AppDriver.nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The extras themselves are the failure message, so a failed check shows what was actually
        // sent; only the presence of the ticket parameter is checked, not its value.
        assertTrue(extrasOf(web), extrasOf(web).contains("/fintech/yfjj/product_detail?ticket="));
        assertTrue(extrasOf(web).contains("productId=9001"));
    }

    /** Insurance list, my policies, policy detail, e-policy sent by e-mail. */
    @Test
    public void insurancePolicyEmailed() {
        AppDriver.login();
        Activity insurance = open(InsuranceActivity.class);
        assertTrue(texts(insurance).contains("百万医疗险"));
        row(insurance.findViewById(R.id.rv_list), 1).performClick(); // a product opens its page
        Intent page = AppDriver.nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(extrasOf(page), extrasOf(page).contains("/insurance/product/8002"));

        ((com.fennoria.p2p.tnp2p.activity.base.BaseTitleBarActivity) insurance).getRightTextView().performClick();
        // The right text of the insurance screen's title bar opens my policies; the cast is needed
        // because open returns a plain Activity.
        Intent mine = AppDriver.nextStarted();
        assertEquals(InsuranceInvestmentActivity.class.getName(), mine.getComponent().getClassName());
        Activity policies = AppDriver.launch(mine);
        AppDriver.idle(1500);
        ListView rows = policies.findViewById(R.id.lv_insurance_investment);
        // A measure spec of 0 is UNSPECIFIED with size 0, which is enough for the ListView to make
        // its rows; the layout call then gives getChildAt(0) a real first row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // The click goes to ll_self inside the first row rather than to the row itself, because
        // that inner view carries the listener that opens the detail.
        rows.getChildAt(0).findViewById(R.id.ll_self).performClick();

        Intent detailIntent = AppDriver.nextStarted();
        assertEquals(InsuranceInvestmentDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = AppDriver.launch(detailIntent);
        AppDriver.idle(1500);
        assertTrue(texts(detail).contains("保障中"));
        // The holder's phone number is expected in its masked form, exactly as shown.
        assertTrue(texts(detail).contains("138****0000"));
        com.fennoria.p2p.tnp2p.activity.base.BaseTitleBarActivity bar = (com.fennoria.p2p.tnp2p.activity.base.BaseTitleBarActivity) detail;
        // Both the centre title and the right text are checked, since either could fall back to a
        // dark colour on the bar.
        assertEquals(Color.WHITE, bar.getTitleBar().getCenterTitleView().getCurrentTextColor()); // readable on the dark bar
        assertEquals(Color.WHITE, bar.getRightTextView().getCurrentTextColor());

        bar.getRightTextView().performClick();
        // The started intent is launched as it is; the instanceof check confirms it was the e-mail
        // screen.
        Activity email = AppDriver.launch(AppDriver.nextStarted());
        assertTrue(email instanceof InsuranceInvestmentEmailActivity);
        ((EditText) email.findViewById(R.id.et_email)).setText("demo@example.com");
        email.findViewById(R.id.bt_next).performClick();
        AppDriver.idle(1500);
        // ShadowToast reports only the latest toast, so this holds the send answer only if no
        // later toast came up during the idle.
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        // my policies' bar shows its back arrow, which leaves the screen
        android.widget.ImageView back = ((com.fennoria.p2p.tnp2p.activity.base.BaseTitleBarActivity) policies).getLeftArrowView();
        // The policies screen is still live even though the detail and e-mail screens were
        // launched after it, so its bar can be checked last.
        assertTrue(back != null && back.isShown() && back.getDrawable() != null);
        back.performClick();
        // isFinishing turns true as soon as finish() has been called, so this proves the arrow's
        // click ends the screen.
        assertTrue(policies.isFinishing());
    }

    /** Whether the picture view shows a picture, given up to 3 s to load it. */
    private static boolean showsPicture(ImageView view) {
        // Stops as soon as any drawable is set, whatever it draws; only the native graphics mode
        // of the calling test makes that meaningful.
        for (int i = 0; i < 15 && view.getDrawable() == null; i++) {
            AppDriver.idle(200);
        }
        return view.getDrawable() != null;
    }

    /**
     * The marketplace's pictures: the insurance list's banner above the rows and each row's icon, the product tab's
     * entry icons, at one top (the tab, which nothing in the app hosts, added to the main screen), the e-bank buy
     * screen's bank logo.
     * (Real graphics: only they tell a picture from an answer that is none.)
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void marketplacePicturesShow() {
        AppDriver.login();
        FragmentActivity insurance = (FragmentActivity) open(InsuranceActivity.class);
        View banner = insurance.findViewById(R.id.banner);
        // The predicate waits up to its full time for each ImageView it is asked about, so a
        // banner whose first candidates stay empty slows the search.
        View bannerPicture = AppDriver.find(banner, v -> v instanceof ImageView && showsPicture((ImageView) v));
        assertTrue("banner " + banner.getHeight() + " px high", banner.isShown() && banner.getHeight() > 0 && bannerPicture != null);
        // Rows 0 to 3 are each bound through row before their icon is checked.
        for (int i = 0; i < 4; i++) {
            assertTrue("insurance row " + i, showsPicture(row(insurance.findViewById(R.id.rv_list), i).findViewById(R.id.iv_icon)));
        }
        FragmentActivity main = (FragmentActivity) AppDriver.start();
        // commitNow adds the fragment synchronously over the main screen's content, so its views
        // exist when the idle starts.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProductPageFragment()).commitNow();
        AppDriver.idle(2000);
        // first keeps entry 0's window location; at is reused for entries 1 to 3, and index 1 of
        // each array is the top.
        int[] first = new int[2], at = new int[2];
        for (int i = 0; i < 4; i++) {
            ImageView icon = row(main.findViewById(R.id.rv_exit), i).findViewById(R.id.iv_product_exit);
            assertTrue("entry " + i, showsPicture(icon));
            // Entry 0 writes first and is compared with itself; each later entry writes at and
            // must match first[1], so icons at tops 300, 300, 312 fail on entry 2.
            icon.getLocationInWindow(i == 0 ? first : at);
            assertEquals("entry " + i + "'s icon top", first[1], (i == 0 ? first : at)[1]); // one row: one top
        }

        // Started from the application context, so the intent is caught by nextStarted rather than
        // shown.
        BankPayActivity.Companion.start(RuntimeEnvironment.getApplication(), 7001L); // ZBANK's 众享存3年
        Activity pay = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(2000);
        assertTrue("the bank logo", showsPicture(pay.findViewById(R.id.iv_bank_logo)));
    }

    /**
     * On the product tab (added to the main screen), the trust entry asks for the trust terms once: agreed, it opens
     * the trust list, and so does the next tap, with no second ask.
     */
    @Test
    public void trustTermsAreAskedOnce() {
        AppDriver.login();
        FragmentActivity main = (FragmentActivity) AppDriver.start();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProductPageFragment()).commitNow();
        AppDriver.idle(2000);
        row(main.findViewById(R.id.rv_exit), 1).performClick(); // 信托
        // The prompt's button is found through main's own view tree, so the prompt is part of the
        // activity's window, not a separate dialog window.
        main.findViewById(R.id.tv_trust_promt_ok).performClick();
        AppDriver.idle(1500);
        assertEquals(TrustActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        row(main.findViewById(R.id.rv_exit), 1).performClick();
        // No prompt view exists after the second tap, so the terms are not asked again.
        assertNull(main.findViewById(R.id.tv_trust_promt_ok));
        Intent again = AppDriver.nextStarted();
        // The null check sits inside the assertion, so a missing start fails here rather than with
        // a NullPointerException.
        assertTrue(again != null && TrustActivity.class.getName().equals(again.getComponent().getClassName()));
    }

    /** A malformed e-mail address is refused: no e-policy is sent. */
    @Test
    public void policyEmailRefusesBadAddress() {
        AppDriver.login();
        // The e-mail screen reads its policy from the MODEL extra; a bare model with only id set
        // is enough to reach the address check.
        com.fennoria.p2p.tnp2p.model.InsuranceInvestmentItemJson policy = new com.fennoria.p2p.tnp2p.model.InsuranceInvestmentItemJson();
        policy.id = 7001;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InsuranceInvestmentEmailActivity.class);
        intent.putExtra("MODEL", policy);
        Activity email = AppDriver.launch(intent);
        ((EditText) email.findViewById(R.id.et_email)).setText("not-an-address");
        email.findViewById(R.id.bt_next).performClick();
        AppDriver.idle(1500);
        // The refusal comes as a toast, and no send result is expected after it.
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
    }
}
