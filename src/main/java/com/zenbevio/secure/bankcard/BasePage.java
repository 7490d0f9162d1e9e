/*
 * Base for pages hosted by a BaseActivity. The abstract methods mirror that activity's lifecycle,
 * key and result callbacks, and the helpers act on the activity. setActivity must run before
 * onCreate or any helper, because every helper dereferences the activity field. The helpers are
 * thin forwards: view lookup through the window, content view, title, icon, step, loading flag,
 * finish and activity launches.
 */
package com.zenbevio.secure.bankcard;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.zenbevio.secure.activity.BaseActivity;

/**
 * UI page: this represents an active Activity.
 */
public abstract class BasePage {

    // outside Activity
    public BaseActivity activity;

    /**
     * Find View By ID, should put in the onCreate function.
     */
    public View findViewById(int id) {
        // Searches the whole window, so it finds views only after setPageView has installed the
        // layout; an id with no matching view gives null.
        Window window = activity.getWindow();
        return window.findViewById(id);
    }

    /**
     * onCreate function for Activity will delegate every Activity life-cycle,
     * including the {@code onCreate} action.
     */
    public abstract void onCreate(Bundle savedInstanceState);

    /**
     * onRestoreInstanceState
     */
    public abstract void onRestoreState(Bundle savedInstanceState);

    /**
     * onResume for Activity life-cycle.
     */
    public abstract void onResume();

    /**
     * onPause for Activity life-cycle.
     */
    public abstract void onPause();

    /**
     * onDestroy for Activity life-cycle.
     */
    public abstract void onDestroy();

    /**
     * onKeyDown for Activity life-cycle.
     */
    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * Set up the activity.
     */
    public void setActivity(BaseActivity owner) {
        activity = owner;
    }

    /**
     * setPageView convenient function to set content for activity.
     */
    public void setPageView(View view) {
        // Replaces the activity's whole content view; call it before any findViewById.
        activity.setContentView(view);
    }

    /**
     * set title.
     */
    public void setTitle(CharSequence title) {
        activity.setTitle(title);
    }

    /**
     * set the icon of the current page.
     */
    public void setIcon(Drawable icon) {
        activity.setTitleIcon(icon);
    }

    /**
     * set the step.
     */
    public void setStep(int step) {
        activity.setStep(step);
    }

    /**
     * set loading state.
     */
    protected void setLoading(boolean loading) {
        activity.setLoading(loading);
    }

    /**
     * onActivityResult for Activity life-cycle.
     */
    public abstract void onActivityResult(int requestCode, int resultCode,
            Intent data);

    /**
     * default close the page.
     */
    public void close() {
        // Finishes the host activity, so closing a page ends that activity.
        activity.finish();
    }

    /**
     * Move to next action. We use this as a proxy to delegate Activity
     * launches.
     */
    public void startPage(Intent intent) {
        activity.startActivity(intent);
    }

    public void startPageForResult(Intent intent, int requestCode) {
        // GestureLockPage's onActivityResult matches the request codes 2 and 3 that it passes
        // here.
        activity.startActivityForResult(intent, requestCode);
    }
}
