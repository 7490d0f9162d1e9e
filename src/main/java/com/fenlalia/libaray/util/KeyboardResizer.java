/*
 * Resizes an activity's root layout when the soft keyboard shows or hides. attach builds an
 * instance that hooks a global-layout listener onto the first child of the content frame. On each
 * layout pass it measures the window's visible height; when that has changed, it sets the child's
 * height to the visible height while the keyboard is up, or to the full root height otherwise.
 * attach must be called after setContentView, because the constructor reads that child.
 */
package com.fenlalia.libaray.util;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Auto Resize the Activity content in response to the visibility of the keyboard.
 *
 */
public class KeyboardResizer {

    public static void attach(AppCompatActivity host) {
        // The layout listener holds this instance, so no reference needs to be kept here.
        new KeyboardResizer(host);
    }

    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentParams;

    private KeyboardResizer(Activity hostActivity) {
        contentView = ((FrameLayout) hostActivity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContent();
            }
        });
        // The cast holds because the child sits directly in the content FrameLayout.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void resizeContent() {
        int currentVisibleHeight = computeVisibleHeight();
        // lastVisibleHeight starts at 0, so the first layout pass always applies a height.
        if (currentVisibleHeight != lastVisibleHeight) {
            int viewHeight = contentView.getRootView().getHeight();
            int keyboardHeight = viewHeight - currentVisibleHeight;
            // E.g. root 1920 and visible 1100 give 820 > 480, so the height becomes 1100; visible
            // 1850 gives 70, so the height stays 1920.
            if (keyboardHeight > (viewHeight / 4)) { // treat it as a shown keyboard
                contentParams.height = viewHeight - keyboardHeight;
            } else {
                contentParams.height = viewHeight;
            }
            // This runs inside a layout callback; the change check above stops the requested
            // re-layout from repeating without end.
            contentView.requestLayout();
            lastVisibleHeight = currentVisibleHeight;
        }
    }
    
    /**
     * Calculate the visible height of the window. The height does not include the status bar.
     */
    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
