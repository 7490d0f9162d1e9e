/*
 * Walks down the wrapper chain of a view's context, one base context at a time, until an activity
 * appears.
 */
package com.fennoria.p2p.tnp2p.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Finds the activity a view lives in.
 */
public class ContextUtils {

    /**
     * The activity that hosts the view, found by unwrapping the view's context; the view's own
     * context when no activity is found.
     */
    public static Context getActivityContext(View view) {
        Context context = view.getContext();
        // The loop ends at the first context that is not a wrapper. It then returns the view's
        // original context, not that inner one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return view.getContext();
    }
}
