/*
 * Shows short toasts through one process-wide helper that always draws them on the main thread and
 * cancels the previous toast first. init builds the helper once under double-checked locking, and
 * getInstance throws until that has happened. show(int) turns the resource into text and hands it
 * to show(CharSequence), which posts to the main looper when called from another thread; showNow
 * does the replacing.
 */
package com.fennoria.p2p.tnp2p.util.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows short toasts with the application context. A new message replaces the one on screen.
 * init(Context) must run once (the Application does it) before getInstance().
 */
public class ToastHelper {

    /**
     * volatile, so the unlocked reads in init and getInstance see a fully constructed helper.
     */
    private static volatile ToastHelper instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only read and written in showNow, which always runs on the main thread, so it needs no
     * locking.
     */
    private Toast toast;

    private ToastHelper(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (ToastHelper.class) {
                if (instance == null) {
                    // The application context is kept when available, so the long-lived singleton
                    // does not hold an activity.
                    instance = new ToastHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
    }

    /**
     * @throws IllegalStateException when init has not run yet
     */
    public static ToastHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ToastHelper.init(Context) has not been called");
        }
        return instance;
    }

    public void show(final CharSequence message) {
        // Null or empty text returns before anything is posted, so the toast on screen stays.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(message);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showNow(message);
                }
            });
        }
    }

    public void show(int resId) {
        if (resId != 0) {
            show(context.getText(resId));
        }
    }

    private void showNow(CharSequence message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
