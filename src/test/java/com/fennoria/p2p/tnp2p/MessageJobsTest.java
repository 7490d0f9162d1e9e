/*
 * Drives the message, push, profile, settings, web bridge and tnp2p scheme flows end to end under
 * Robolectric through AppDriver. Tests play the system's part by hand. They read started intents
 * from AppDriver.nextStarted and either launch them or hand them to the running main screen
 * through a reflective onNewIntent, backTo replays pause and resume, and JPush broadcasts go
 * straight to JpushReceiver.onReceive. Pushes and scheme links carry signatures made with
 * ApiRequestBuilder, so signed and forged cases run through the same code. A @Before hook clears
 * MoreFragment's static page so each test starts like a fresh launch.
 */
package com.fennoria.p2p.tnp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import com.fennoria.backend.AccountState;
import com.fennoria.p2p.tnp2p.activity.HandleActivity;
import com.fennoria.p2p.tnp2p.activity.InviteFriendsActivity;
import com.fennoria.p2p.tnp2p.activity.LoginActivity;
import com.fennoria.p2p.tnp2p.activity.MessageDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.SettingForUserActivity;
import com.fennoria.p2p.tnp2p.activity.WebActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.activity.more.MessageCenterActivity;
import com.fennoria.p2p.tnp2p.fragment.MoreFragment;
import com.fennoria.p2p.tnp2p.fragment.WebFragment;
import com.fennoria.p2p.tnp2p.model.TokenUserJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.UserJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.receiver.jpush.JpushReceiver;
import com.fennoria.p2p.tnp2p.service.PushService;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.PreferenceHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.utils.StorageUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Objects;
import java.util.TreeMap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWebView;

/** Messages, push, profile, web and scheme links. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /**
     * Sets the private static field instance to null by reflection; without it, a More page kept
     * from an earlier test's main screen would come back with that test's views and state.
     */
    @Before
    public void freshProcess() throws Exception {
        // each test is a new start of the app; the More tab keeps its page in a static
        Field more = MoreFragment.class.getDeclaredField("instance");
        more.setAccessible(true);
        more.set(null, null);
    }

    /** Logged in (the demo account has its deposit account: the home page shows its plain header). */
    private static Activity startLoggedIn() {
        // The log-in must come first, so the main screen starts already logged in.
        AppDriver.login();
        return AppDriver.start();
    }

    /**
     * Tab 3 is the More tab. The screens opened by the start itself are drained, so the next
     * nextStarted returns only what the test's own clicks start.
     */
    private static Activity moreTab() {
        Activity main = startLoggedIn();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        AppDriver.idle(1500);
        drainStarted();
        return main;
    }

    /**
     * The loop ends at the first null from nextStarted; the empty body is intended, since taking
     * each intent is the whole work.
     */
    private static void drainStarted() {
        while (AppDriver.nextStarted() != null) {
            // the screens the start itself opened
        }
    }

    /**
     * Searches depth first for a TextView, buttons included, whose whole text equals the given
     * one. performClick returns true only when a click listener ran, so a matching view without a
     * listener does not stop the search.
     */
    private static boolean click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Delivers an intent to the running main screen, as the system does for CLEAR_TOP / SINGLE_TOP. */
    private static void newIntent(Activity main, Intent intent) throws Exception {
        // onNewIntent is protected on Activity, hence getDeclaredMethod and setAccessible;
        // invoking it on the main screen dispatches to its own override.
        Method onNewIntent = Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
        onNewIntent.setAccessible(true);
        onNewIntent.invoke(main, intent);
        AppDriver.idle(300);
    }

    /** The push server's signature over description/ticker/title of the test pushes. */
    private static String wsgSign() {
        // The TreeMap keeps the keys sorted, so the signed input is the same whatever order the
        // puts come in.
        TreeMap<String, String> signed3 = new TreeMap<>();
        signed3.put("description", "您有一条新消息");
        signed3.put("ticker", "新消息");
        signed3.put("title", "消息中心");
        return ApiRequestBuilder.getInstance().buildSignature(signed3);
    }

    /** A custom JPush message as the push server sends it, signed over description/ticker/title. */
    private static Intent jpush(String batchNo, String link, boolean signed) {
        // With signed false the field holds the literal "forged", which lets the receiver's
        // signature check be tested with an otherwise identical payload.
        String sign = signed ? wsgSign() : "forged";
        // The JSON is built by concatenation with no escaping, so batchNo and link must not
        // contain quotes or backslashes.
        String payload = "{\"title\":\"消息中心\",\"ticker\":\"新消息\",\"description\":\"您有一条新消息\",\"wsg_sign\":\""
                + sign + "\",\"custom_content\":{\"batchNo\":\"" + batchNo + "\",\"type\":\"na\",\"link\":\"" + link + "\"}}";
        return new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", payload);
    }

    /** Back to a screen from the one above it: paused and resumed as the system does. */
    private static void backTo(Activity screen) throws Exception {
        // performPause and performResume are hidden framework methods. The resume one is looked up
        // with a (boolean, String) signature, and getDeclaredMethod throws NoSuchMethodException
        // if the running framework declares it otherwise.
        Method pause = Activity.class.getDeclaredMethod("performPause");
        Method resume = Activity.class.getDeclaredMethod("performResume", boolean.class, String.class);
        pause.setAccessible(true);
        resume.setAccessible(true);
        pause.invoke(screen);
        resume.invoke(screen, false, "back");
        AppDriver.idle(1000);
    }

    @Test
    public void messageOpensItsDetailAndIsReadOnTheServer() throws Exception {
        AppDriver.login(); // a buy of 1,000: its 投资成功 message is the newest
        // The buy goes straight through the request builder before the main screen starts, so the
        // message list already holds its message when the centre loads.
        AppDriver.request(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().getInvestParams(1002, "PLAN_REQUEST", "1000", "123456", ""));
        MainActivity main = (MainActivity) moreTab();
        // the products and account tabs keep none of the More tab's views or its white title
        for (int tab : new int[] {1, 2, 3}) {
            // Tabs 1 to 3 are visited in turn, and only tab 3 may leave a right view and a white
            // title behind; a More-tab view left on tab 1 or 2 fails.
            main.selectTab(tab);
            AppDriver.idle(500);
            assertEquals(tab == 3, main.getTitleBar().getRightView() != null);
            assertEquals(tab == 3, main.getTitleBar().getCenterTitleView().getCurrentTextColor() == Color.WHITE);
        }
        // the More tab's bar shows its title readably, and the bell beside the gear, not over it
        TextView title = main.getTitleBar().getCenterTitleView();
        assertTrue(title.isShown());
        // The bar's background must be a ColorDrawable for this cast; the title colour only has to
        // differ from it.
        assertNotEquals(((ColorDrawable) main.getTitleBar().getBackground()).getColor(), title.getCurrentTextColor());
        Rect bell = new Rect();
        Rect gear = new Rect();
        assertTrue(main.findViewById(R.id.layout_titlebar_icon_with_circle_rl).getGlobalVisibleRect(bell));
        assertTrue(main.getTitleBar().getRightImgView().getGlobalVisibleRect(gear));
        // Rect.intersects uses strict comparisons, so a bell and a gear that only share an edge
        // still pass.
        assertFalse(Rect.intersects(bell, gear));
        TextView badge = main.findViewById(R.id.message_noread);
        // Three unread messages are expected here; reading one should bring the badge to "2" at
        // the end.
        assertEquals("3", badge.getText().toString());
        main.getTitleBar().getRightImgView().performClick();
        assertEquals(SettingForUserActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        main.findViewById(R.id.layout_titlebar_icon_with_circle_rl).performClick();
        Intent next = AppDriver.nextStarted();
        assertEquals(MessageCenterActivity.class.getName(), next.getComponent().getClassName());
        Activity centre = AppDriver.launch(next);
        AppDriver.idle(1500);
        assertTrue(AppDriver.visibleTexts(centre.getWindow().getDecorView()).containsAll(Arrays.asList("优惠券到账", "欢迎使用")));

        // the newest message, the first row under the list's header
        ListView list = ((PullToRefreshListView) centre.findViewById(R.id.act_message_center_listview)).getRefreshableView();
        // The PullToRefreshListView adds header views, so the first message sits at the index
        // equal to the header count; with one header it is position 1.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        next = AppDriver.nextStarted();
        assertEquals(MessageDetailsActivity.class.getName(), next.getComponent().getClassName());
        Activity details = AppDriver.launch(next);
        assertTrue(AppDriver.visibleTexts(details.getWindow().getDecorView()).contains("您已成功投资优定存 90天 1000.00元。"));
        // The idle lets the read request made by the detail screen answer before the marks are
        // compared.
        AppDriver.idle(800);
        // back in the centre the read row's mark is told apart from the unread one's at a glance
        int read = mark(list, row);
        int unread = mark(list, row + 1);
        // Euclidean RGB distance must exceed 120. Black against #808080 gives sqrt(3×128²) ≈ 221.7
        // and passes; two colours 60 apart on each channel give about 103.9 and fail.
        assertTrue(Integer.toHexString(read) + " / " + Integer.toHexString(unread), Math.sqrt(
                Math.pow(Color.red(read) - Color.red(unread), 2) + Math.pow(Color.green(read) - Color.green(unread), 2)
                        + Math.pow(Color.blue(read) - Color.blue(unread), 2)) > 120);

        // The centre is finished and main is paused and resumed, so main's resume code runs as it
        // would on a real return.
        centre.finish();
        backTo(main);
        // the More tab puts up its title bar icons anew when it shows again
        assertEquals("2", ((TextView) main.findViewById(R.id.message_noread)).getText().toString());
    }

    /** The colour of a message row's read mark. */
    private static int mark(ListView list, int row) {
        // Builds a fresh row view; the mark is an ImageView whose drawable must be a
        // GradientDrawable, and the default colour of its ColorStateList is returned.
        View mark = list.getAdapter().getView(row, null, list).findViewById(R.id.item_message_center_isRead);
        return ((GradientDrawable) ((ImageView) mark).getDrawable()).getColor().getDefaultColor();
    }

    @Test
    public void startNoticeLinkOpensItsPage() {
        startLoggedIn();
        drainStarted();
        AppDriver.idle(1000);
        Dialog notice = null;
        // The loop keeps the last showing dialog that offers "查看", so an earlier dialog without it
        // is ignored.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && AppDriver.visibleTexts(shown.getWindow().getDecorView()).contains("查看")) {
                notice = shown;
            }
        }
        assertNotNull(notice);
        // click returns true only if a listener ran, so a dead button fails here.
        assertTrue(click(notice.getWindow().getDecorView(), "查看"));
        Intent web = AppDriver.nextStarted();
        assertNotNull(web);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The full URL must match exactly, backend address included.
        assertEquals(AppDriver.backend() + "/topic/notice.html", web.getStringExtra(WebActivity.EXTRA_URL));
    }

    @Test
    public void emptyMessageCentreSaysSo() {
        // an account without any message, logged in through the app's login request
        AppDriver.backend();
        // A new account is added so the message list is empty for it; the log-in then goes through
        // the app's own login request.
        AccountState.addAccount("13900000022", "quiet22pass", null);
        TokenUserJsonBodyModel answer = AppDriver.request(TokenUserJsonBodyModel.class,
                ApiRequestBuilder.getInstance().getLoginParams("13900000022", "quiet22pass", "", "", ""));
        // The token comes beside the user in the answer body and is copied onto the user before it
        // is stored.
        answer.body.user.token = answer.body.token;
        UserModelManager.getInstance().setUser(answer.body.user);
        Activity centre = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class));
        AppDriver.idle(1500);
        assertTrue(AppDriver.visibleTexts(centre.getWindow().getDecorView()).contains("暂无消息"));
    }

    @Test
    public void signedPushIsShownOnceAndOpensTheMessageCentre() throws Exception {
        Activity main = startLoggedIn();
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        new JpushReceiver().onReceive(app, jpush("B-100", "mc", true));
        AppDriver.idle(300);
        // The notification is looked up by id 84, the one the receiver uses for it.
        Notification shown = notifications.getNotification(84);
        assertNotNull("message-centre push shown", shown);
        // The receiver confirms the push by starting PushService. Robolectric does not run started
        // services, so the intent is handed to a built IntentService by hand.
        Intent confirm = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), confirm.getComponent().getClassName());
        Robolectric.buildIntentService(PushService.class, confirm).handleIntent();

        // the same batch again: acknowledged, not shown or confirmed a second time
        new JpushReceiver().onReceive(app, jpush("B-100", "mc", true));
        // A repeated batch starts no service, and the manager still holds one notification.
        AppDriver.idle(300);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(1, notifications.size());

        drainStarted();
        // The notification's content intent is reduced to its saved intent and delivered to main
        // as the system would when the user taps it.
        newIntent(main, shadowOf(shown.contentIntent).getSavedIntent());
        Intent next = AppDriver.nextStarted();
        assertEquals(MessageCenterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void jpushNotificationTapOpensItsTarget() throws Exception {
        Activity main = startLoggedIn();
        drainStarted();
        // JPush shows the notification itself and hands the tap on with the push's flat fields
        String extra = "{\"title\":\"消息中心\",\"ticker\":\"新消息\",\"description\":\"您有一条新消息\",\"wsg_sign\":\""
                + wsgSign() + "\",\"batchNo\":\"B-300\",\"type\":\"na\",\"link\":\"iv\"}";
        new JpushReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", extra));
        AppDriver.idle(300);
        Intent toMain = AppDriver.nextStarted();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        newIntent(main, toMain);
        assertEquals(InviteFriendsActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    /** A tapped push that needs the login, reaching the running main screen logged out, opens its target after the login. */
    @Test
    public void pushTapOpensItsTargetAfterTheLogin() throws Exception {
        Activity main = AppDriver.start();
        drainStarted();
        // The log-out makes the push target need the log-in, and the stored last user name is the
        // account the login screen fills in, so only the password is typed.
        UserModelManager.getInstance().logOut(RuntimeEnvironment.getApplication());
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putStringSync("LOGIN_LAST_USER_NAME", "13800000000");
        String extra = "{\"title\":\"消息中心\",\"ticker\":\"新消息\",\"description\":\"您有一条新消息\",\"wsg_sign\":\""
                + wsgSign() + "\",\"batchNo\":\"B-400\",\"type\":\"na\",\"link\":\"iv\"}";
        new JpushReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", extra));
        AppDriver.idle(300);
        newIntent(main, AppDriver.nextStarted());
        Intent toLogin = AppDriver.nextStarted();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        Activity login = AppDriver.launch(toLogin);
        // The checkbox is clicked only when the SMS-code field is visible, so the screen is left
        // in the mode that has the password field.
        if (login.findViewById(R.id.act_login_sms_code).getVisibility() == View.VISIBLE) {
            login.findViewById(R.id.act_login_checkbox).performClick();
        }
        ((TextView) login.findViewById(R.id.act_login_pwd)).setText("abc123456");
        AppDriver.idle(1100);
        login.findViewById(R.id.act_login_login).performClick();
        AppDriver.idle(1500);
        assertTrue(login.isFinishing());
        drainStarted();
        // Main gets the login's result code by hand, as the system would for a screen started for
        // a result; the pending push target should open from this result.
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
        AppDriver.idle(300);
        Intent next = AppDriver.nextStarted();
        assertNotNull(next);
        assertEquals(InviteFriendsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void webPageGetsTheAnswerOfItsBridgeRequest() throws Exception {
        startLoggedIn();
        String page = AppDriver.backend() + "/topic/unread-bridge.html";
        Activity web = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.EXTRA_URL, page));
        AppDriver.idle(300);
        // webFragment is private in WebActivity, hence the reflective read; its webView field
        // gives the ShadowWebView.
        Field fragment = WebActivity.class.getDeclaredField("webFragment");
        fragment.setAccessible(true);
        ShadowWebView view = shadowOf(((WebFragment) fragment.get(web)).webView);
        assertEquals(page, view.getLastLoadedUrl());
        // what the page's script sends (Robolectric's WebView runs no script)
        Object bridge = view.getJavascriptInterface("TNWebViewJavascriptBridge");
        // A proxy request to the backend's router asking for the unread count, with
        // needDefaultSign "1".
        bridge.getClass().getMethod("send", String.class).invoke(bridge, "{\"OperationType\":\"proxy\",\"url\":\""
                + AppDriver.backend() + "/p2p/router\",\"method\":\"POST\",\"needDefaultSign\":\"1\","
                + "\"data\":{\"service\":\"user.unread.count.get\",\"version\":\"1.0\"}}");
        AppDriver.idle(1000);
        String answer = view.getLastEvaluatedJavascript();
        // The answer is passed to onBridgeAnswer as a quoted string, so its inner quotes show up
        // as \" in the evaluated script.
        assertTrue(answer, answer.startsWith("onBridgeAnswer(") && answer.contains("\\\"code\\\":\\\"0000\\\"")
                && answer.contains("\\\"adCounts\\\":"));
    }

    @Test
    public void forgedPushIsDropped() {
        AppDriver.backend();
        Application app = RuntimeEnvironment.getApplication();
        new JpushReceiver().onReceive(app, jpush("B-200", "mc", false));
        AppDriver.idle(300);
        // A forged signature shows no notification and starts no confirming service.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void signedSchemeLinkOpensItsWebPage() throws Exception {
        Activity main = startLoggedIn();
        drainStarted();
        String page = AppDriver.backend() + "/topic/notice.html";
        // The signature covers "web?url=" plus the encoded page, exactly the text before "&sign=".
        String link = "web?url=" + Uri.encode(page);
        Intent view = new Intent(Intent.ACTION_VIEW,
                Uri.parse("tnp2p://" + link + "&sign=" + ApiRequestBuilder.getInstance().sign(link)));
        view.setClass(main, HandleActivity.class);
        // HandleActivity finishes at once after passing the link on to main.
        assertTrue(AppDriver.launch(view).isFinishing());
        Intent toMain = AppDriver.nextStarted();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        newIntent(main, toMain);
        Intent web = AppDriver.nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra(WebActivity.EXTRA_URL));
    }

    @Test
    public void unsignedSchemeLinkOpensOnlyTheMainScreen() throws Exception {
        Activity main = startLoggedIn();
        drainStarted();
        Intent view = new Intent(Intent.ACTION_VIEW,
                Uri.parse("tnp2p://web?url=" + Uri.encode(AppDriver.backend() + "/topic/notice.html") + "&sign=0000"));
        view.setClass(main, HandleActivity.class);
        AppDriver.launch(view);
        newIntent(main, AppDriver.nextStarted());
        // Nothing further is started after the new intent, so the page is not opened.
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void moreTabOpensTheAboutUsPage() {
        Activity main = moreTab();
        main.findViewById(R.id.fra_more_about_us).performClick();
        Intent web = AppDriver.nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppDriver.backend() + "/topic/about.html", web.getStringExtra(WebActivity.EXTRA_URL));
    }

    /** Waits until the view, drawn, shows the colour (each channel within 12) at its centre; asserts it does. */
    static void assertShowsColour(int colour, View view) {
        // Runs up to 30 rounds with 100 of idle between them. Each round draws the view into an
        // ARGB bitmap and takes the centre pixel. A view with zero width or height makes
        // createBitmap throw. With #E8553B expected, a shown #EE5A40 differs by 6, 5 and 5 and
        // passes.
        int shown = 0;
        for (int wait = 0; wait < 30; wait++) {
            Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new android.graphics.Canvas(shot));
            shown = shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
            if (Math.abs(Color.red(shown) - Color.red(colour)) <= 12 && Math.abs(Color.green(shown) - Color.green(colour)) <= 12
                    && Math.abs(Color.blue(shown) - Color.blue(colour)) <= 12) {
                return;
            }
            AppDriver.idle(100);
        }
        // Alpha is masked off, so the message shows six hex digits for each colour.
        throw new AssertionError(String.format("shows #%06X, not the picture's #%06X", shown & 0xFFFFFF, colour & 0xFFFFFF));
    }

    /** Each upload shows as the avatar (its colour) on the user centre and the More tab. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void userCentreUploadsTwoPickedPhotosAsAvatarOneAfterAnother() throws Exception {
        Activity main = moreTab();
        // The same id is used on the More tab and in the user centre: the first click opens the
        // centre, the second opens the avatar screen.
        main.findViewById(R.id.fra_more_yet_login).performClick();
        Activity centre = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(500);
        centre.findViewById(R.id.fra_more_yet_login).performClick();
        BaseActivity header = (BaseActivity) AppDriver.launch(AppDriver.nextStarted());
        // The photo is written inside the app's own header cache folder, the place the pick and
        // crop results point to.
        File photo = new File(StorageUtils.getOwnCacheDirectory(header, "/TengNiu/p2p/header"), "head.jpg");
        String before = UserModelManager.getInstance().getUser().userExtendInfoVo.headImageUrl;
        int[] colours = {Color.rgb(0xE8, 0x55, 0x3B), Color.rgb(0x2E, 0x7D, 0x32)};
        for (int upload = 0; upload < 2; upload++) {
            AppDriver.idle(1000); // the screen drops a second tap within a second
            header.findViewById(R.id.setting_header_from_gallery).performClick();
            // the gallery (a plain stand-in: the test) hands back a photo kept in the app's header folder
            Intent pick = shadowOf(header).getNextStartedActivityForResult().intent;
            // A solid 60×60 colour saved as JPEG at quality 90; JPEG shifts colours slightly,
            // which is why assertShowsColour allows 12 per channel.
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap picked = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
                picked.eraseColor(colours[upload]);
                picked.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Two results must come back in order: the gallery pick returns the photo as data,
            // then the crop screen returns it in the INTENT_DATA extra.
            shadowOf(header).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            Intent zoom = shadowOf(header).getNextStartedActivityForResult().intent;
            shadowOf(header).receiveResult(zoom, Activity.RESULT_OK, new Intent().putExtra("INTENT_DATA", Uri.fromFile(photo)));
            String avatar = before;
            // Polls up to 50 times, with 200 of idle each, until the stored avatar URL differs
            // from the one before this upload.
            for (int wait = 0; wait < 50 && Objects.equals(before, avatar); wait++) {
                AppDriver.idle(200);
                avatar = UserModelManager.getInstance().getUser().userExtendInfoVo.headImageUrl;
            }
            assertNotEquals(before, avatar);
            assertTrue(avatar, avatar.startsWith(AppDriver.backend() + "/backstreet/api/avatar/"));
            // the wait dialog is gone: the screen takes the next pick
            assertFalse(header.getDialogView().isShowing());
            backTo(centre);
            assertShowsColour(colours[upload], centre.findViewById(R.id.act_user_center_header));
            backTo(main);
            assertShowsColour(colours[upload], main.findViewById(R.id.act_user_center_header));
            // Keeping the new URL means the second upload must change the avatar once more to pass
            // its wait.
            before = avatar;
        }
    }

    @Test
    public void pushSwitchStopsAndStartsPushAndKeepsTheSetting() {
        MainActivity main = (MainActivity) moreTab();
        main.getTitleBar().getRightImgView().performClick();
        Activity settings = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(1000);
        CompoundButton push = settings.findViewById(R.id.act_setting_user_push);
        PreferenceHelper kept = PreferenceHelper.getInstance(settings);
        // Two rounds are run: the first click turns push off, the second turns it on. Each round
        // checks the switch, JPush, the stored PUSH_STATUS and the backend's own record of the
        // setting.
        for (boolean on : new boolean[] {false, true}) {
            push.performClick();
            AppDriver.idle(1000);
            assertEquals(on, push.isChecked());
            assertEquals(!on, JPushInterface.isPushStopped(settings));
            // The default given is the opposite of the expected value, so a missing PUSH_STATUS
            // key fails.
            assertEquals(on, kept.getBoolean("PUSH_STATUS", !on));
            assertEquals(on, AccountState.pushOn("13800000000"));
        }
    }

    @Test
    public void settingsLogsTheUserOut() {
        MainActivity main = (MainActivity) moreTab();
        main.getTitleBar().getRightImgView().performClick();
        Intent next = AppDriver.nextStarted();
        assertEquals(SettingForUserActivity.class.getName(), next.getComponent().getClassName());
        Activity settings = AppDriver.launch(next);
        AppDriver.idle(1000);
        settings.findViewById(R.id.act_setting_user_logout_txt).performClick();
        // Confirms in the latest dialog; the log-out happens only after this confirmation.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppDriver.idle(500);
        assertFalse(UserModelManager.getInstance().isLogin());
    }
}
