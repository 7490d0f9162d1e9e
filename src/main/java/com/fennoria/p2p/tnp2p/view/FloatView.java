/*
 * An image view that follows the finger while dragged and consumes every touch. In window mode it
 * adds itself to the WindowManager as an application window anchored bottom-left, and drags
 * rewrite its WindowManager layout x/y. Otherwise drags move it with setX/setY inside its parent.
 * In both modes the offset between finger and view recorded on ACTION_DOWN is held through the
 * drag, so the view does not jump under the finger.
 */
package com.fennoria.p2p.tnp2p.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

public class FloatView extends ImageView {

    private float touchSlop;
    private float maxFlingVelocity;
    private float downRawX;
    private float downRawY;
    private float viewStartX;
    private float viewStartY;
    private boolean isWindowMode;
    private WindowManager windowManager;
    private float touchOffsetX, touchOffsetY;
    private boolean isAttached;

    public FloatView(Context context) {
        super(context);
        init(false);
    }

    public FloatView(Context context, boolean isWindow) {
        super(context);
        init(isWindow);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(false);
    }

    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(false);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FloatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(false);
    }

    /**
     * Window mode adds the view to the window at once, during construction.
     */
    private void init(boolean isWindow) {
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        isWindowMode = isWindow;
        if (isWindowMode) {
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            addToWindow();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                viewStartX = ViewCompat.getTranslationX(this);
                viewStartY = ViewCompat.getTranslationY(this);

                downRawX = motionEvent.getRawX();
                downRawY = motionEvent.getRawY();

                if (isWindowMode) {
                    // Bottom gravity counts y upward from the bottom edge, so y is added here.
                    // With a touch at rawY 1000 and y 60 the offset is 1060; a move to rawY 980
                    // gives y = 80, so the view rises 20px with the finger.
                    touchOffsetX = downRawX - ((WindowManager.LayoutParams) getLayoutParams()).x;
                    touchOffsetY = downRawY + ((WindowManager.LayoutParams) getLayoutParams()).y;
                } else {
                    // The distance from the view's left/top to the touch point, kept constant
                    // while dragging.
                    touchOffsetX = downRawX - ViewCompat.getX(this);
                    touchOffsetY = downRawY - ViewCompat.getY(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = motionEvent.getRawX() - downRawX;
                float dy = motionEvent.getRawY() - downRawY;
                float newX = motionEvent.getRawX();
                float newY = motionEvent.getRawY();
                if (isWindowMode) {
                    // Y is measured up from the bottom edge, so it shrinks as the touch moves down.
                    updateWindowPosition((int) (newX - touchOffsetX), (int) (touchOffsetY - newY));
                } else {
                    ViewCompat.setX(this, motionEvent.getRawX() - touchOffsetX);
                    ViewCompat.setY(this, motionEvent.getRawY() - touchOffsetY);
                }
                break;
        }
        // Returning true for every action keeps the later MOVE events coming to this view.
        return true;
    }

    /**
     * Only valid in window mode, where the layout params are WindowManager.LayoutParams and
     * windowManager is set.
     */
    private void updateWindowPosition(final int screenX, final int screenY) {
        final WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();
        lp.x = screenX;
        lp.y = screenY;

        windowManager.updateViewLayout(this, lp);
    }


    private void addToWindow() {
        // isAttached keeps the view from being added to the window twice.
        if (isAttached) {
            return;
        }
        final WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        // An application window, as a dialog's, takes the activity's token; no parent token is set here.
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        removeFromWindow();
        isAttached = true;
        wmParams.packageName = getContext().getPackageName();
        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        // Not focusable, so key input stays with the window below. Not touch modal, so touches
        // outside the view pass to the windows behind it.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmParams.format = PixelFormat.RGBA_8888;
        // Combined with LEFT|BOTTOM gravity, these place the view 20dp in from the left and bottom
        // edges.
        wmParams.y = AppFormatUtils.dipToPx(getContext().getApplicationContext(), 20);
        wmParams.x = AppFormatUtils.dipToPx(getContext().getApplicationContext(), 20);

        // Any exception from addView is swallowed, and isAttached stays true.
        try {
            windowManager.addView(this, wmParams);
        } catch (Exception e) {
        }
    }

    /**
     * The flag is cleared before removal, so repeated calls do nothing after the first. Exceptions
     * from removeView are swallowed.
     */
    public void removeFromWindow() {

        try {

            if (isAttached) {
                isAttached = false;
                if (windowManager != null) {
                    windowManager.removeView(this);
                }
            }
        } catch (Exception e) {
        }
    }

}
