/*
 * Provides static wrappers over ContextCompat and display metrics, plus version checks that call
 * the API 16 or API 17 method where the device has it and the older one otherwise. The only state
 * is a counter that supplies view ids below API 17.
 */
package com.app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Resource and view helpers that hide the differences between platform versions.
 */
public class ResourceUtil {

    /**
     * Starts at 1, so the first id handed out is 1; one counter is shared by every caller in the
     * process.
     */
    private static final AtomicInteger NEXT_GENERATED_ID = new AtomicInteger(1);

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        // JELLY_BEAN is API 16; older devices only have setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    @SuppressWarnings("deprecation")
    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }

    /**
     * A view id that does not clash with ids from aapt.
     */
    public static int generateViewId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        }
        // This is a compare-and-set loop. If another thread moves the counter between get and
        // compareAndSet, the set fails and the loop reads again, so no two callers get the same id
        // before the counter wraps.
        for (; ; ) {
            final int result = NEXT_GENERATED_ID.get();
            int newValue = result + 1;
            // Ids stay in 1..0x00FFFFFF: a caller that reads 0x00FFFFFF gets that value and leaves
            // 1 behind, so ids start over.
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
            if (NEXT_GENERATED_ID.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
