/*
 * Robolectric tests for the support screens: gesture lock set-up and check, fingerprint unlock,
 * sharing the invitation, the version update and its download, feedback, customer-service groups,
 * call-back booking and the analytics page name. Before each test, freshProcess clears the static
 * instances of MoreFragment and PreferenceHelper by reflection. Screens are driven through their
 * views, and the intents they start are taken from AppDriver.nextStarted and launched by hand.
 * Patterns are drawn with synthetic touch events over a 3×3 grid. restartToLock replays the app's
 * start from the launcher, following each started screen, until the gesture lock appears.
 */
package com.fennoria.p2p.tnp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import com.fennoria.p2p.tnp2p.activity.AboutUsActivity;
import com.fennoria.p2p.tnp2p.activity.FeedBackActivity;
import com.fennoria.p2p.tnp2p.activity.GestureLockActivity;
import com.fennoria.p2p.tnp2p.activity.InviteFriendsActivity;
import com.fennoria.p2p.tnp2p.activity.LoginActivity;
import com.fennoria.p2p.tnp2p.activity.SecurityActivity;
import com.fennoria.p2p.tnp2p.activity.SettingForUserActivity;
import com.fennoria.p2p.tnp2p.activity.UserServicePhoneActivityNew;
import com.fennoria.p2p.tnp2p.activity.UserServicesQQActivity;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.facecheck.FaceCheckFailedActivity;
import com.fennoria.p2p.tnp2p.fragment.MoreFragment;
import com.fennoria.p2p.tnp2p.model.TokenModel;
import com.fennoria.p2p.tnp2p.model.TokenModelManager;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.PreferenceHelper;
import com.fennoria.p2p.tnp2p.util.download.service.DownloadHelperService;
import com.fennoria.p2p.tnp2p.view.ConfirmDialog;
import com.fennoria.p2p.tnp2p.view.GestureLockViewGroup;
import com.pelvania.analysislibrary.AnalysisLib;
import com.umeng.fb.FeedbackAgent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** Gesture lock and fingerprint, share, feedback and customer service, and the app update. */
@RunWith(RobolectricTestRunner.class)
public class SupportJobsTest {

    /**
     * The Robolectric application of the running test, used for intents, system services and
     * shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() throws Exception {
        // Clears the static instance field, so no fragment held from an earlier test in the same
        // JVM is carried over.
        Field more = MoreFragment.class.getDeclaredField("instance");
        more.setAccessible(true);
        more.set(null, null);
        // the stored preferences (token, gesture) of a fresh process
        Field preferences = PreferenceHelper.class.getDeclaredField("instance");
        preferences.setAccessible(true);
        preferences.set(null, null);
    }

    /**
     * Depth-first search that clicks the first TextView whose whole text matches. It returns
     * performClick's result, which is true only when a click listener ran. A match whose click
     * returns false lets the search go on; no match at all returns false.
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

    /** Draws a pattern over the dots (1..9, row by row) of the lock screen with one finger. */
    private static void draw(Activity lock, int... dots) {
        GestureLockViewGroup group = lock.findViewById(R.id.id_gestureLockViewGroup);
        // An unlaid group has zero size, so it is measured and laid out at 900×900 px to give the
        // dots real positions.
        if (group.getWidth() == 0 || group.getHeight() == 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY);
            group.measure(spec, spec);
            group.layout(0, 0, 900, 900);
        }
        // Each of the 3×3 cells is a third of the shorter side; on 900 px a cell is 300 px.
        float cell = Math.min(group.getWidth(), group.getHeight()) / 3f;
        long down = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < dots.length; i++) {
            // Dot n is in column (n−1)%3 and row (n−1)/3, taken at the cell centre. Dot 6 gives
            // column 2, row 1, so x = 2.5 × 300 = 750 and y = 1.5 × 300 = 450.
            x = ((dots[i] - 1) % 3 + 0.5f) * cell;
            y = ((dots[i] - 1) / 3 + 0.5f) * cell;
            // The first dot sends a down event and the rest send moves 20 ms apart, all sharing
            // one down time so they form one gesture.
            group.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifting at the last dot's position ends the pattern.
        group.dispatchTouchEvent(MotionEvent.obtain(down, down + dots.length * 20, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idle(600);
    }

    /** Settings -> account security. */
    private Activity accountSecurity() {
        Activity settings = AppDriver.launch(new Intent(app, SettingForUserActivity.class));
        AppDriver.idle(500);
        // Drains the started-activity queue, so the next intent taken is the one the security row
        // starts.
        while (AppDriver.nextStarted() != null) {
            // what the settings screen opened by itself
        }
        settings.findViewById(R.id.rl_account_security).performClick();
        Activity security = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.idle(500);
        return security;
    }

    /** Account security -> gesture switch: the lock screen in set-up mode. */
    private Activity gestureSetUp() {
        Activity security = accountSecurity();
        ((CompoundButton) security.findViewById(R.id.act_setting_user_gesture)).setChecked(true);
        AppDriver.idle(500);
        Intent lock = AppDriver.nextStarted();
        assertEquals(GestureLockActivity.class.getName(), lock.getComponent().getClassName());
        return AppDriver.launch(lock);
    }

    /** A new start of the app: the launcher, then each screen it opens, up to the gesture lock. */
    private static Activity restartToLock() {
        // Drains intents left by earlier screens, so only those of this start are followed.
        while (AppDriver.nextStarted() != null) {
            // what the screens of the last start opened
        }
        // The launcher intent the package manager reports for this app, as a home-screen tap would
        // send it.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        AppDriver.launch(launcher);
        // Follows each started screen in turn, up to 100 polls of 100 ms (10 s), and stops at the
        // first GestureLockActivity. Intents without a component are skipped.
        for (int step = 0; step < 100; step++) {
            AppDriver.idle(100);
            Intent next = AppDriver.nextStarted();
            if (next != null && next.getComponent() != null) {
                Activity current = AppDriver.launch(next);
                if (current instanceof GestureLockActivity) {
                    AppDriver.idle(500);
                    return current;
                }
            }
        }
        throw new AssertionError("the start did not ask for the gesture");
    }

    @Test
    public void gestureSetInSecurityIsAskedForAtTheNextStart() {
        AppDriver.login();
        AppDriver.start();
        Activity lock = gestureSetUp();
        // A 3-dot pattern is refused as too short. Then 7-8-9-6 is drawn, a different 7-8-9-5 is
        // refused as a mismatch, and a third drawing matching the first finishes set-up.
        draw(lock, 1, 2, 3);
        assertEquals("为了安全,请至少覆盖4个圆点", ((TextView) lock.findViewById(R.id.tv_gesturelock_error)).getText().toString());
        draw(lock, 7, 8, 9, 6);
        draw(lock, 7, 8, 9, 5);
        assertEquals("与上一次绘制不一致，请重新绘制", ((TextView) lock.findViewById(R.id.tv_gesturelock_error)).getText().toString());
        draw(lock, 7, 8, 9, 6);
        assertTrue(lock.isFinishing());

        // At the next start, the wrong pattern 1-2-3-6 leaves the lock open with a message on the
        // tries left. The right pattern starts MainActivity with the action DO_FIRST_INIT.
        Activity verify = restartToLock();
        draw(verify, 1, 2, 3, 6);
        assertTrue(((TextView) verify.findViewById(R.id.tv_gestureLockViewGroup)).getText().toString().startsWith("密码错误，还有"));
        assertFalse(verify.isFinishing());
        draw(verify, 7, 8, 9, 6);
        Intent main = AppDriver.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("DO_FIRST_INIT", main.getAction());
    }

    /** A gesture set through the screens, as the test above does. */
    private void setGesture() {
        Activity lock = gestureSetUp();
        // Two matching drawings finish set-up, so the gesture is stored.
        draw(lock, 7, 8, 9, 6);
        draw(lock, 7, 8, 9, 6);
    }

    /** The fingerprint device (Robolectric's fingerprint manager): a reader with one enrolled finger. */
    private ShadowFingerprintManager fingerprintDevice() {
        // The system feature, detected hardware and one enrolled finger together make the device
        // report fingerprint support.
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager device = Shadow.extract(app.getSystemService(FingerprintManager.class));
        device.setIsHardwareDetected(true);
        device.setDefaultFingerprints(1);
        return device;
    }

    private static TokenModel storedToken() {
        // Blocks the test thread until the cached token observable emits, taking the first value;
        // it throws if the observable completes without one.
        return new TokenModelManager().getTokenFromCache().toBlocking().first();
    }

    @Test
    public void fingerprintTurnedOnInSecurityIsAskedForAtTheNextStart() {
        AppDriver.login();
        AppDriver.start();
        // The gesture is set first, so fingerprint is turned on for a login that already has a
        // gesture.
        setGesture();
        ShadowFingerprintManager device = fingerprintDevice();
        Activity security = accountSecurity();
        assertEquals(View.VISIBLE, security.findViewById(R.id.rl_setting_user_finger).getVisibility());
        CompoundButton finger = security.findViewById(R.id.act_setting_user_finger);
        // The click opens a confirm dialog awaiting a finger. The switch is checked and fingerPwd
        // is written into the token only after a successful read.
        finger.performClick();
        AppDriver.idle(300);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        device.authenticationSucceeds();
        AppDriver.idle(300);
        assertTrue(finger.isChecked());
        assertTrue(storedToken().fingerPwd);

        // At the next start the fingerprint dialog shows on the lock, and a successful read alone
        // starts MainActivity.
        restartToLock();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        device.authenticationSucceeds();
        AppDriver.idle(300);
        Intent main = AppDriver.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("DO_FIRST_INIT", main.getAction());
    }

    @Test
    public void forgottenGestureLogsOutAndClearsTheGesture() {
        AppDriver.login();
        AppDriver.start();
        setGesture();
        Activity lock = restartToLock();
        lock.findViewById(R.id.tv_gesturelock_forget).performClick();
        AppDriver.idle(500);
        // the token is written on a background thread: given up to 5 s on a loaded machine
        for (int i = 0; i < 25 && !TextUtils.isEmpty(storedToken().gesturePwd); i++) {
            AppDriver.idle(200);
        }
        // Forgetting the gesture must log the user out and clear the stored gesture.
        assertFalse(UserModelManager.getInstance().isLogin());
        assertTrue(TextUtils.isEmpty(storedToken().gesturePwd));
        // Launching what the lock started lets that screen in turn start LoginActivity.
        AppDriver.launch(AppDriver.nextStarted());
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void invitationIsSharedWithThePagesTitleAndLink() {
        AppDriver.login();
        Activity invite = AppDriver.launch(new Intent(app, InviteFriendsActivity.class));
        AppDriver.idle(1500);
        invite.findViewById(R.id.bt_invitefriends).performClick();
        AppDriver.idle(1000);
        // The share sheet is a PopupWindow, and Robolectric keeps the latest one on the
        // application's shadow.
        PopupWindow share = Shadows.shadowOf(app).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.ll_share_weixin).performClick();
        AppDriver.idle(1500);
        // The parameters last handed to the Wechat platform, read back for their title and link.
        Platform.ShareParams shared = ShareSDK.getPlatform(Wechat.NAME).getLastShare();
        assertEquals("邀请好友一起投资", shared.getTitle());
        String url = shared.getUrl();
        assertTrue(url, url.startsWith(AppDriver.backend() + "/m/invite/register.html?"));
        // The link must carry the logged-in user's number and end with the session medium tag.
        assertTrue(url, url.contains("mobileNo=13800000000") && url.endsWith("utm_medium=wxsession"));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast()); // no Wechat client on the device
    }

    @Test
    public void settingsOffersTheNewerVersionAndDownloadsIt() throws Exception {
        AppDriver.login();
        AppDriver.start();
        Activity settings = AppDriver.launch(new Intent(app, SettingForUserActivity.class));
        AppDriver.idle(500);
        settings.findViewById(R.id.rl_setting_user_version).performClick();
        // The version row shows an alert naming the newer version in its title.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 4.6.0", Shadows.shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(300);
        // Accepting starts DownloadHelperService, and the target file comes in its INTENT_FILE
        // extra.
        Intent download = Shadows.shadowOf(app).getNextStartedService();
        File apk = (File) download.getSerializableExtra("INTENT_FILE");
        while (AppDriver.nextStarted() != null) {
            // what the screens opened before
        }
        // Robolectric does not run services by itself, so the service is built with the recorded
        // intent and given one start command (flags 0, start id 1).
        Robolectric.buildService(DownloadHelperService.class, download).create().startCommand(0, 1);
        Intent install = null;
        // Polls up to 50 times at 100 ms (5 s) for the install screen the service starts. On
        // timeout, install stays null and the next line throws.
        for (int i = 0; i < 50 && install == null; i++) {
            AppDriver.idle(100);
            install = AppDriver.nextStarted();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file is read as text; it must be at least 16 KiB and begin with the
        // expected header.
        String file = new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8);
        assertTrue(file.length() >= 16 * 1024 && file.startsWith("tnp2p 4.6.0 stand-in package"));
    }

    @Test
    public void feedbackIsSentWithTheUsersPhone() {
        AppDriver.login();
        Activity feedback = AppDriver.launch(new Intent(app, FeedBackActivity.class));
        AppDriver.idle(800);
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("提现什么时候到账?");
        feedback.findViewById(R.id.tv_feedback_send).performClick();
        AppDriver.idle(800);
        // A new agent reads the same stored conversation, whose first reply must be the sent
        // message.
        FeedbackAgent agent = new FeedbackAgent(app);
        assertEquals("提现什么时候到账?", agent.getDefaultConversation().getReplyList().get(0).content);
        // sentContact holds the contact last sent, whose phone must be the logged-in user's
        // number.
        assertEquals("13800000000", FeedbackAgent.sentContact.get("phone"));
    }

    @Test
    public void feedbackOpensWhenNoContactIsStoredYet() {
        AppDriver.login();
        com.umeng.fb.model.UserInfo none = new com.umeng.fb.model.UserInfo();
        none.setContact(null); // what the feedback SDK holds before any contact was set
        // Stores a contact of null, which opening the screen must get through while filling in the
        // user's phone.
        new FeedbackAgent(app).setUserInfo(none);
        AppDriver.launch(new Intent(app, FeedBackActivity.class));
        AppDriver.idle(800);
        assertEquals("13800000000", new FeedbackAgent(app).getUserInfo().getContact().get("phone"));
    }

    @Test
    public void customerServiceQqListShowsTheServedGroups() {
        // Only the backend is prepared; this list needs no login.
        AppDriver.backend();
        Activity qq = AppDriver.launch(new Intent(app, UserServicesQQActivity.class));
        AppDriver.idle(1500);
        // Two groups come back from the backend, one of them showing 100000001.
        assertEquals(2, ((ListView) qq.findViewById(R.id.lv_userservicesqq)).getAdapter().getCount());
        assertTrue(AppDriver.visibleTexts(qq.getWindow().getDecorView()).contains("100000001"));
    }

    @Test
    public void aboutUsOpensTheSecurityScreen() {
        Activity about = AppDriver.launch(new Intent(app, AboutUsActivity.class));
        AppDriver.idle(1100); // the app takes no second click within a second
        about.findViewById(R.id.tv_about_us_safe).performClick();
        assertEquals(SecurityActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    /** The analytics page name is taken for a platform fragment as for a support one. */
    @Test
    public void analyticsPageNameTakesAPlatformFragment() {
        // Passes only if neither call throws, so both fragment types must be accepted.
        AnalysisLib.Companion.getInstance().setPageName(new android.app.Fragment(), "关于我们");
        AnalysisLib.Companion.getInstance().setPageName(new android.support.v4.app.Fragment(), "关于我们");
    }

    @Test
    public void customerServiceBooksOneCallBack() {
        AppDriver.login();
        Activity failed = AppDriver.launch(new Intent(app, FaceCheckFailedActivity.class));
        // The call-back booking is reached through the failed face check's customer-service link.
        failed.findViewById(R.id.face_check_result_customer_service).performClick();
        Intent next = AppDriver.nextStarted();
        assertEquals(UserServicePhoneActivityNew.class.getName(), next.getComponent().getClassName());
        Activity service = AppDriver.launch(next);
        AppDriver.idle(1500);
        assertTrue(AppDriver.visibleTexts(service.getWindow().getDecorView()).contains("充值多久到账?"));

        service.findViewById(R.id.rl_yuyuehuidian).performClick();
        // The latest PopupWindow is the picker; its clear button leads to a dialog holding the
        // confirmation text.
        PopupWindow picker = Shadows.shadowOf(app).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.pot_custom_clear).performClick();
        // click returns false if that text is missing or has no listener, failing the assertion.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认预约"));
        AppDriver.idle(1500);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());

        // the stand-in keeps the booking: the screen opened again says so and books no second one
        Activity again = AppDriver.launch(new Intent(app, UserServicePhoneActivityNew.class));
        AppDriver.idle(1500);
        assertEquals("您已预约成功，请注意接听客服回电",
                ((TextView) again.findViewById(R.id.tv_yuyue_time)).getText().toString());
        // A second booking is refused with a toast.
        again.findViewById(R.id.rl_yuyuehuidian).performClick();
        assertEquals("等待客服回电!", ShadowToast.getTextOfLatestToast());
    }
}
