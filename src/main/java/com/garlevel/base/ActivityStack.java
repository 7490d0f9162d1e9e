/*
 * One shared list of activities is filled as they open, and finishAll closes them in one pass and
 * then empties it. Both methods lock the instance, so adding and closing from different threads do
 * not interleave.
 */
package com.garlevel.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open pages of the mobile-bank pay flow, closed together when the flow has its result.
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();
    private final List<Activity> activities = new ArrayList<Activity>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes every page added that is still open.
     */
    public synchronized void finishAll() {
        for (Activity activity : activities) {
            // An activity added twice is finished only once, since after the first finish() it
            // reports finishing.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
