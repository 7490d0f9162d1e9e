/*
 * An ImageView that shows a looping fill: one image is the background and a second is wrapped in a
 * ClipDrawable clipped vertically from the bottom, whose level a two-second repeating animator
 * sweeps from 0 to 10000, revealing it bottom-up and then restarting. The animation starts at
 * construction; detaching cancels it and attaching starts it again, while stopAnimation discards
 * the animator so only a later startAnimation builds a new one.
 */
package com.fennoria.p2p.tnp2p.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import com.fennoria.p2p.tnp2p.R;

/**
 * 仿连连支付带动画的进度条
 */
public class ProgressViewLikeGarlevel extends android.widget.ImageView {
    /**
     * 10000 is a drawable's full level, so each sweep ends with the image fully shown.
     */
    private static final int maxLevel = 10000;
    private ClipDrawable clipDrawable;
    private ValueAnimator animator;

    public ProgressViewLikeGarlevel(Context context) {
        super(context);
        init();
    }

    public ProgressViewLikeGarlevel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressViewLikeGarlevel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressViewLikeGarlevel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setBackgroundResource(R.mipmap.ic_progress_garlevel1);
        setImageDrawable(new ClipDrawable(getContext().getResources().getDrawable(R.mipmap.ic_progress_garlevel2), Gravity.BOTTOM, ClipDrawable.VERTICAL));
        // Read back so the animator sets the level on the drawable the view actually holds.
        clipDrawable = (ClipDrawable) getDrawable();
        startAnimation();
    }

    public void startAnimation() {
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, maxLevel).setDuration(2000);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    clipDrawable.setLevel(animatedValue);
                }
            });
        }
        // An existing animator is reused and started only if not already running, so repeated
        // calls do not restart the sweep.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After stopAnimation the animator is null, so reattaching leaves it off.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
