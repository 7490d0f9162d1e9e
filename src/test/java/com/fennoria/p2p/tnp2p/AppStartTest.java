/*
 * Robolectric tests of app start-up, driven through AppDriver: one walks the launcher to the main
 * tab screen, the other checks a first start's guide, ad dialog and banner and then a second
 * start's splash. NAME_ASCENDING runs aLaterStartShowsTheSplashThenTheTabs before
 * launcherReachesTheMainTabScreen, since "a" sorts before "l". Private helpers work out what is
 * drawn where: drawn maps an ImageView's picture into window coordinates, seenAt finds the topmost
 * view that draws at a point, and assertTitleBarHidden uses both to show that the title bar is
 * covered.
 */
package com.fennoria.p2p.tnp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import com.fenlalia.libaray.view.TitleBar;
import com.fennoria.p2p.tnp2p.activity.base.BaseTitleBarActivity;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppStartTest {

    @Test
    public void launcherReachesTheMainTabScreen() {
        // start() returns the last activity even when the walk fails, so the message names where
        // it stopped.
        Activity top = AppDriver.start();
        assertTrue("ended on " + top, top instanceof MainActivity);
        assertFalse(top.isFinishing());
        TabHost tabs = top.findViewById(android.R.id.tabhost);
        assertNotNull("main screen has its tabs", tabs);
        // Four tabs or more pass.
        assertTrue(tabs.getTabWidget().getTabCount() >= 4);
    }

    /**
     * A first start (a new account logged in) has its guide hide the activity's own title bar, the home's ad dialog show
     * its picture and the home's top banner span the screen at its picture's 3.75 ratio; a start after the first shows
     * the splash, its picture over the whole screen and skip label counting down, then the tabs. (Runs first: the app's
     * singletons outlive a test, so only the class's first start is a first start. Real graphics: only they tell a
     * picture from an answer that is none.)
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLaterStartShowsTheSplashThenTheTabs() {
        // One-element arrays so the step check can set flags the test reads after start returns.
        boolean[] guide = new boolean[1];
        boolean[] guidePicture = new boolean[1];
        // Logged in before start, so the walk ends on this fresh account's home.
        BankJobsTest.loginNewAccount("13912340051"); // a new account's home has the operations header
        Activity home = AppDriver.start(step -> {
            // The check runs on every step of the walk; only a step whose window shows the guide
            // pager is examined.
            if (AppDriver.shown(step.getWindow().getDecorView(), R.id.fra_guide_viewPager) != null) {
                guide[0] = true;
                assertTitleBarHidden("the guide", step);
                ViewGroup pager = step.findViewById(R.id.fra_guide_viewPager);
                // Waits up to 30 rounds of idle(100) until some page has a drawable; every pager
                // child is taken to be an ImageView.
                for (int wait = 0; wait < 30 && !guidePicture[0]; wait++) {
                    AppDriver.idle(100);
                    for (int i = 0; i < pager.getChildCount(); i++) {
                        guidePicture[0] |= ((ImageView) pager.getChildAt(i)).getDrawable() != null;
                    }
                }
            }
        });
        assertTrue("a first start shows the guide", guide[0]);
        assertTrue("the guide's pages show their pictures", guidePicture[0]);
        ImageView adPicture = null;
        // After start returns, up to 50 rounds wait for a showing dialog whose content is an
        // ImageView with a picture; a GradientDrawable counts as the placeholder and is passed
        // over.
        for (int step = 0; step < 50 && adPicture == null; step++) {
            AppDriver.idle(100);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // The first child of the dialog's content frame is the view the dialog was given,
                // expected here to be the picture itself.
                View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
                if (dialog.isShowing() && content instanceof ImageView && ((ImageView) content).getDrawable() != null
                        && !(((ImageView) content).getDrawable() instanceof GradientDrawable)) {
                    adPicture = (ImageView) content;
                }
            }
        }
        assertNotNull("the home's ad dialog shows its picture, not only the placeholder", adPicture);
        // Looked up only among shown views of the home's window; a missing banner or picture gives
        // an empty rect, which fails the width check rather than throwing.
        ImageView banner = (ImageView) AppDriver.shown(home.getWindow().getDecorView(), R.id.fra_first_banner_top);
        int screenWidth = home.findViewById(android.R.id.content).getWidth();
        RectF bannerDrawn = banner == null || banner.getDrawable() == null ? new RectF() : drawn(banner);
        // One percent slack, e.g. on a 1080 px screen the picture must draw at least 1069.2 px
        // wide.
        assertTrue("the top banner spans the screen (" + screenWidth + " px): " + bannerDrawn, bannerDrawn.width() >= screenWidth * 0.99f);
        // Width over height within 0.05 of 3.75, e.g. 1080 px wide needs a height from about 284
        // to 292 px.
        assertEquals(3.75f, bannerDrawn.width() / bannerDrawn.height(), 0.05f);
        // Drains every intent still queued from the first start, so the walk below sees only what
        // the new launch starts.
        while (AppDriver.nextStarted() != null) {
            // the screens the first start opened
        }
        Application app = RuntimeEnvironment.getApplication();
        // A new launcher activity in the same process; the first start's state stays, so this is a
        // later start.
        Activity top = AppDriver.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String skipLabel = null;
        ImageView picture = null;
        // At most 100 rounds, following each started intent, until a MainActivity is up and not
        // finishing; unlike AppDriver.start, nothing is clicked.
        for (int step = 0; step < 100 && !(top instanceof MainActivity && !top.isFinishing()); step++) {
            AppDriver.idle(100);
            Intent next = AppDriver.nextStarted();
            if (next != null) {
                top = AppDriver.launch(next);
            }
            View root = top.getWindow().getDecorView();
            View skip = AppDriver.shown(root, R.id.tv_welcomefragment);
            ImageView shownPicture = (ImageView) AppDriver.shown(root, R.id.iv_welcomfragment);
            // The label is taken on the first round that shows both the skip text and the picture
            // view, before the countdown moves on much.
            if (skipLabel == null && skip != null && shownPicture != null) {
                skipLabel = ((TextView) skip).getText().toString();
            }
            // The fill and title-bar checks run once, on the first round whose picture has its
            // drawable.
            if (picture == null && skip != null && shownPicture != null && shownPicture.getDrawable() != null) {
                picture = shownPicture;
                View screen = top.findViewById(android.R.id.content);
                int[] at = new int[2];
                screen.getLocationInWindow(at);
                // The drawn rect must cover the whole content area at its window position, e.g.
                // content at (0, 63) sized 1080×1857 needs the picture to reach from y 63 down to
                // 1920.
                assertTrue("the picture fills the screen: " + drawn(picture),
                        drawn(picture).contains(at[0], at[1], at[0] + screen.getWidth(), at[1] + screen.getHeight()));
                assertTitleBarHidden("the splash", top);
            }
        }
        // The label must be "跳过 ", one digit, then "S", e.g. "跳过 3S"; a two-digit count does not
        // match.
        assertTrue("splash with its skip label: " + skipLabel, skipLabel != null && skipLabel.matches("跳过 \\dS"));
        assertNotNull("the splash shows its picture", picture);
        assertTrue("ended on " + top, top instanceof MainActivity);
        assertTrue(((TabHost) top.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount() >= 4);
    }

    /** What shows where the activity's own title bar has its back arrow is not that bar (the page put over it hides it). */
    private static void assertTitleBarHidden(String page, Activity activity) {
        // The activity is cast to BaseTitleBarActivity, so the page must be one.
        TitleBar bar = ((BaseTitleBarActivity) activity).getTitleBar();
        ImageView arrow = bar.getLeftImageView();
        assertTrue("the bar under " + page + " has its arrow", arrow.isShown() && arrow.getDrawable() != null);
        int[] at = new int[2];
        arrow.getLocationInWindow(at);
        // The point tested is the arrow's centre, e.g. an arrow at (0, 75) sized 96×96 gives (48,
        // 123).
        View seen = seenAt(activity.getWindow().getDecorView(), at[0] + arrow.getWidth() / 2, at[1] + arrow.getHeight() / 2);
        // Walks from the view seen there up through its parents; if any of them is the bar, the
        // bar shows at that point. When nothing draws there, seen is null and the check passes.
        for (View v = seen; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            assertFalse(page + " shows the title bar and its arrow: " + seen, v == bar);
        }
    }

    /** The topmost view under v that draws something (a background, a picture or a text) at that point of the window. */
    private static View seenAt(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // A view that is not VISIBLE or doesn't cover the point is left out with its subtree;
        // right and bottom edges are exclusive.
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        // A view draws here if its background is not fully transparent, if its picture's drawn
        // rect holds the point, or if it has text; a covering view that draws nothing leaves what
        // lies under it seen.
        boolean draws = v.getBackground() != null && v.getBackground().getOpacity() != PixelFormat.TRANSPARENT
                || v instanceof ImageView && ((ImageView) v).getDrawable() != null && drawn((ImageView) v).contains(x, y)
                || v instanceof TextView && ((TextView) v).length() > 0;
        View seen = draws ? v : null;
        // Later children draw over earlier ones, so each later non-null result replaces the one
        // before; the view's own drawing stands only if no child draws at the point.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View above = seenAt(((ViewGroup) v).getChildAt(i), x, y);
            seen = above != null ? above : seen;
        }
        return seen;
    }

    /** Where an image view draws its picture, in window coordinates. */
    private static RectF drawn(ImageView v) {
        // Starts from the drawable's bounds, maps them through the image matrix (the scale type's
        // scaling and shift), then moves them by the view's window position plus its left and top
        // padding; e.g. bounds 0,0,100,25 scaled 10.8 times in a view at (0, 200) without padding
        // give 0,200,1080,470.
        RectF drawn = new RectF(v.getDrawable().getBounds());
        v.getImageMatrix().mapRect(drawn);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        drawn.offset(at[0] + v.getPaddingLeft(), at[1] + v.getPaddingTop());
        return drawn;
    }
}
