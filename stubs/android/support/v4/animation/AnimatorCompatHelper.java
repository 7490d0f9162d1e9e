// Stand-in for the support library's animation helper that recyclerview-v7 25.3.1 (the newest served here) calls from
// DefaultItemAnimator; support-compat 26.1.0, which the build uses, no longer holds it. Only the member called.
package android.support.v4.animation;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorCompatHelper {

    private AnimatorCompatHelper() {
    }

    /** Gives the view's property animator back the default interpolator, as a new animator has. */
    public static void clearInterpolator(View view) {
        view.animate().setInterpolator(new ValueAnimator().getInterpolator());
    }
}
