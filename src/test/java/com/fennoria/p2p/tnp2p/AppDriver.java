/*
 * Drives the app from test code. backend() starts StandInBackend once and sets the system property
 * the app reads for its server. launch() and nextStarted() turn each activity the app asks to
 * start into a resumed activity built by Robolectric, and idle() pumps the main looper while real
 * time passes so network threads can answer. start() chains these into a loop that clicks through
 * the agree dialog and the guide until MainActivity is up; login() and request() send the app's
 * own requests through its request layer and wait on the looper for the answer. find, shown and
 * visibleTexts walk view trees for the tests' checks.
 */
package com.fennoria.p2p.tnp2p;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.fennoria.backend.StandInBackend;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.model.TokenUserJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.UserJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: drives the app as a person would, from the launcher, against the stand-in backend. Activities that the
 * app starts are created in turn; the main looper is idled (with real time for the network threads).
 */
public final class AppDriver {

    /**
     * Null until the first backend() call, then kept in this static field so later calls reuse
     * that server instead of starting another.
     */
    private static String backendUrl;

    /**
     * No instances: every member is static.
     */
    private AppDriver() {
    }

    /** Starts the stand-in backend once and points the app's server setting at it. */
    public static synchronized String backend() {
        // The method is synchronized on the class, so two threads can't both see null here and
        // start two servers.
        if (backendUrl == null) {
            backendUrl = StandInBackend.start();
        }
        // Set on every call, not only the first, so each caller finds the property pointing at the
        // cached URL whether or not it started the server.
        System.setProperty("tnp2p.server.url", backendUrl);
        return backendUrl;
    }

    /** Lets the main looper and the network threads run for about the given time. */
    public static void idle(long millis) {
        // Wall-clock deadline; the do-while body runs at least once, so idle(0) still idles one
        // round.
        long end = System.currentTimeMillis() + millis;
        do {
            // Each round moves the looper's clock 100 ms and runs what is due, then sleeps 20 ms
            // of real time so network threads can post their answers; idle(100) thus makes up to
            // about five rounds, and looper time runs well ahead of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and stops idling early instead of swallowing the
                // interrupt.
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Creates the activity that an intent the app started names, and brings it to resumed. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            // The intent must name a component: a null component fails with NullPointerException,
            // an unknown class with the IllegalStateException below.
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // like the framework, an activity that finishes in onCreate is not started
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
            if (!controller.get().isFinishing()) {
                controller.start().postCreate(null).resume().visible();
            }
            // The controller's activity is returned whether it resumed or finished in onCreate, so
            // callers can check isFinishing.
            return controller.get();
        } catch (ClassNotFoundException e) {
            // Wraps the checked exception so callers need not declare it.
            throw new IllegalStateException(e);
        }
    }

    /** The next activity that the app asked to start, or null. */
    public static Intent nextStarted() {
        // The shadow keeps a queue of started intents and each call pops one, so an intent is seen
        // only once; a second call gives the next one or null.
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * From the launcher to the main tab screen: agrees to the privacy dialog, grants the phone permission, walks the
     * guide to its end and waits out the splash. Returns the last activity that the app brought up.
     */
    public static Activity start() {
        // A check that does nothing, so the walk is the same as the one-argument form.
        return start(activity -> { });
    }

    /** As {@link #start()}, handing each step's foreground activity to a check first. */
    public static Activity start(Consumer<Activity> eachStep) {
        // The backend comes first, so the launcher activity's first requests reach it.
        backend();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before launch, so the app finds the permission already held.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = launch(launcher);
        // At most 200 rounds of about 100 ms idling; if MainActivity never settles, the last
        // activity is returned and the caller's assertion names it.
        for (int step = 0; step < 200; step++) {
            idle(100);
            Intent next = nextStarted();
            // A started activity is followed at once, before any check or click, so each round
            // acts on the newest screen.
            if (next != null && next.getComponent() != null) {
                current = launch(next);
                continue;
            }
            // The walk ends only on a MainActivity that is not finishing; the step check is not
            // called for it.
            if (current instanceof MainActivity && !current.isFinishing()) {
                return current;
            }
            // The check sees each screen after it idled and before anything on it is clicked.
            eachStep.accept(current);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a showing dialog that has the agree button is clicked; any other dialog is left
            // and the walk goes on to the guide.
            if (dialog != null && dialog.isShowing()) {
                View agree = dialog.findViewById(R.id.bt_agree);
                if (agree != null) {
                    agree.performClick();
                    continue;
                }
            }
            // On the guide the pager is first moved to its last page, e.g. setCurrentItem(2) for
            // three pages, then the button is clicked.
            View guideButton = current.findViewById(R.id.fra_guide_btn);
            if (guideButton != null) {
                ViewPager pager = current.findViewById(R.id.fra_guide_viewPager);
                if (pager != null && pager.getAdapter() != null) {
                    pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                    idle(100);
                }
                // Clicked even if the pager was not found; later rounds repeat this until the app
                // starts its next activity.
                guideButton.performClick();
            }
        }
        return current;
    }

    /**
     * Logs the demo account (13800000000 / abc123456) in through the app's own login request and stores the user and
     * token as the login screen does; for tests of jobs that begin behind the login.
     */
    public static UserModel login() {
        backend();
        TokenUserJsonBodyModel answer = request(TokenUserJsonBodyModel.class,
                ApiRequestBuilder.getInstance().getLoginParams("13800000000", "abc123456", "", "", ""));
        // The token sits beside the user in the answer's body, so it is copied onto the user
        // before the user is stored.
        UserModel user = answer.body.user;
        user.token = answer.body.token;
        UserModelManager.getInstance().setUser(user);
        // Idles briefly so looper work that follows the stored user can run before the caller goes
        // on.
        idle(200);
        return user;
    }

    /** The answer of one of the app's own requests, sent through its request layer. */
    public static <T> T request(Class<T> type, Map<String, String> params) {
        // One-element array so the lambda can hand the answer out; it stays null until the
        // subscription delivers.
        final Object[] answer = new Object[1];
        // Posted to the router URL built from an empty path; the answer comes later through the
        // looper, not within this call.
        VolleyUtils.postObservable("test", type, ApiRequestBuilder.getP2pRouterUrl(""), params).subscribe(a -> answer[0] = a);
        // Waits up to 100 rounds of idle(50), about 5 s; if nothing arrives, null is cast and
        // returned and the caller's first field access fails.
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            idle(50);
        }
        return type.cast(answer[0]);
    }

    /** The logged-in account's available balance, as the app's user-info request answers it. */
    public static double balance() {
        // Asks the backend each time through the user-info request, so the balance is the current
        // one, not the stored user's.
        return request(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().buildUserInfoParams()).body.user.accountVO.availableFund;
    }

    /** The shown view of that id under root, or null. */
    public static View shown(View root, int id) {
        return find(root, v -> v.getId() == id && v.isShown());
    }

    /** The first view under root, root included, depth first, that matches; or null. */
    public static View find(View root, Predicate<View> match) {
        // The root is tested before its children, so a matching parent wins over matching
        // descendants; children go in index order.
        if (match.test(root)) {
            return root;
        }
        // The type test sits in the loop condition, so a plain View ends the search with null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is INVISIBLE or GONE is skipped with its whole subtree, so hidden parents
        // hide their texts.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Blank and whitespace-only texts are dropped; kept ones are trimmed, e.g. " 1 " gives
            // "1".
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        // Children in index order, which gives the layout order the method promises.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
